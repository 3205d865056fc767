package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRenderer;

import custom.szkingdom2014.android.phone.R;

/**
 * 资讯中心item  
 * 包含：标题、可阅读时间、标题、未读资讯条数     等信息
 */
public class KdsInfoCenterItemView extends LinearLayout {

	private SVGView iv_info_icon;//资讯头像
	private TextView tv_info_title;//资讯标题
	private TextView tv_time;//资讯时间
	private TextView tv_unread_info_counts;//资讯未读数目
	private TextView tv_content;//资讯内容
	private Context mContext;

	public KdsInfoCenterItemView(Context context,AttributeSet attrs) {
		super(context,attrs);
		// The inflated layout is attached directly to this view.
		LayoutInflater.from(context).inflate(R.layout.kds_info_center_item_widget_layout, this);
		iv_info_icon = (SVGView) findViewById(R.id.iv_info_icon);
		tv_info_title = (TextView) findViewById(R.id.tv_info_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_unread_info_counts = (TextView) findViewById(R.id.tv_unread_info_counts);
		tv_content = (TextView) findViewById(R.id.tv_content);
	}


	public KdsInfoCenterItemView(Context context) {
		this(context,null);
		// mContext is set only on this path. When the view comes from XML it stays null.
		this.mContext = context;
		
	}


	/**
	 * 资讯绑定数据
	 * @param infoTitle 标题
	 * @param infoTime 发布时间
	 * @param infoSummary 内容
	 * @param rw_svg 资讯图标
	 * @param infoUnreadCounts 未读资讯数
	 */
	public void bindItem(String infoTitle, String infoTime, String infoSummary, SVGParserRenderer rw_svg,
			int infoUnreadCounts) {
		tv_info_title.setText(infoTitle);
		tv_time.setText(infoTime);
		// infoSummary must not be null, since it is trimmed.
		tv_content.setText(infoSummary.trim());
		iv_info_icon.setSVGRenderer(rw_svg, null);
		
		// A count of zero or below hides the badge. The other branch sets only the text and leaves
		// visibility as it was.
		if(infoUnreadCounts <= 0){
			tv_unread_info_counts.setVisibility(View.GONE);//未读条数为0，隐藏
		}else {
			tv_unread_info_counts.setText(infoUnreadCounts + "");
		}
		
	}
	

}
