/*
 * Shows a shadowed card with three index panels, each made of a title, latest value, change and
 * change-percent TextView. Callers fill each panel with its own data setter and color it with its
 * own colors setter. Taps on a panel report a panel number to an optional OnPanelClickListener.
 * setCardColors replaces the card background and colors the two divider lines.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.utils.DrawableUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 大盘指数界面（上证、深证、创业板）
 */
public class KdsGuZhiViewNew extends LinearLayout implements View.OnClickListener{

	private LinearLayout ll_dapan_guzhi;
	/**
	 * Optional. onClick checks it for null, so taps before setChildClick are ignored.
	 */
	private OnPanelClickListener childClick;
	public interface OnPanelClickListener {
		void onPanelSelected(int panelId); //1上证综合指数 2深证成分指数 3创业板指数
	}
	public void setChildClick(OnPanelClickListener l) {
		childClick = l;
	}
	
	public KdsGuZhiViewNew(Context ctx) {
		this(ctx, null);
	}
	public KdsGuZhiViewNew(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
        LayoutInflater mInflater = LayoutInflater.from(ctx); 
        // Attached to this view, so initView's lookups run against the inflated children.
        View view = mInflater.inflate(R.layout.kds_guzhi_view_new_layout, this, true); 
        initView(view);
	}
	private View line;
	private View line2;
	private LinearLayout ll_shangzhen;
	private LinearLayout ll_shenzhen;
	private LinearLayout ll_chuangye;
	@SuppressLint("NewApi")
	private void  initView(View view){
		ll_dapan_guzhi = (LinearLayout) view.findViewById(R.id.ll_dapan_guzhi);
		// The initial background comes from the skin's cardBackgroundColor. setCardColors later
		// rebuilds it with the same shadow arguments and a caller color.
		ll_dapan_guzhi.setBackgroundDrawable(DrawableUtils.getShadowDrawable(getContext(), SkinManager.getColor("cardBackgroundColor"), 4, 2, 2));
		line = view.findViewById(R.id.view_line);
		line2 =  view.findViewById(R.id.view_line2);
		ll_shangzhen = (LinearLayout) view.findViewById(R.id.ll_shangzhen);
		ll_shenzhen = (LinearLayout) view.findViewById(R.id.ll_shenzhen);
		ll_chuangye = (LinearLayout) view.findViewById(R.id.ll_chuangye);
		// All three panels share this view as their listener, and onClick tells them apart by id.
		ll_shangzhen.setOnClickListener(this);
		ll_shenzhen.setOnClickListener(this);
		ll_chuangye.setOnClickListener(this);
		
		Title_shangzhen = (TextView) view.findViewById(R.id.Title_shangzhen);
		center_shangzhen = (TextView) view.findViewById(R.id.center_shangzhen);
		zdTextView_shangzhen = (TextView) view.findViewById(R.id.zdTextView_shangzhen);
		zdfTextView_shangzhen = (TextView) view.findViewById(R.id.zdfTextView_shangzhen);
		Title_shenzhen = (TextView) view.findViewById(R.id.Title_shenzhen);
		center_shenzhen = (TextView) view.findViewById(R.id.center_shenzhen);
		zdTextView_shenzhen = (TextView) view.findViewById(R.id.zdTextView_shenzhen);
		zdfTextView_shenzhen = (TextView) view.findViewById(R.id.zdfTextView_shenzhen);
		Title_chuangye = (TextView) view.findViewById(R.id.Title_chuangye);
		center_chuangye = (TextView) view.findViewById(R.id.center_chuangye);
		zdTextView_chuangye = (TextView) view.findViewById(R.id.zdTextView_chuangye);
		zdfTextView_chuangye = (TextView) view.findViewById(R.id.zdfTextView_chuangye);
	}
	private int mCorner = 8;
	private TextView Title_shangzhen;
	private TextView center_shangzhen;
	private TextView zdTextView_shangzhen;
	private TextView zdfTextView_shangzhen;
	private TextView Title_shenzhen;
	private TextView center_shenzhen;
	private TextView zdTextView_shenzhen;
	private TextView zdfTextView_shenzhen;
	private TextView Title_chuangye;
	private TextView center_chuangye;
	private TextView zdTextView_chuangye;
	private TextView zdfTextView_chuangye;
	
	/**
	 * 上证综合指数的数据
	 */
	public void setShangzhenData(String shangZhenTitle,String shangZhenCenter,String shangZhenZD,String shangZhenZDF){
		// Values are shown as given, with no formatting or empty-value default.
		Title_shangzhen.setText(shangZhenTitle);
		center_shangzhen.setText(shangZhenCenter);
		zdTextView_shangzhen.setText(shangZhenZD);
		zdfTextView_shangzhen.setText(shangZhenZDF);
	}
	
	/**
	 * 深圳成分指数的数据
	 */
	public void setShenzhenData(String shenZhenTitle,String shenZhenCenter,String shenZhenZD,String shenZhenZDF){
		Title_shenzhen.setText(shenZhenTitle);
		center_shenzhen.setText(shenZhenCenter);
		zdTextView_shenzhen.setText(shenZhenZD);
		zdfTextView_shenzhen.setText(shenZhenZDF);
	}
	
	/**
	 * 创业板指数指数的数据
	 */
	public void setChuangyeData(String chuangYeTitle,String chuangYeCenter,String chuangYeZD,String chuangYeZDF){
		Title_chuangye.setText(chuangYeTitle);
		center_chuangye.setText(chuangYeCenter);
		zdTextView_chuangye.setText(chuangYeZD);
		zdfTextView_chuangye.setText(chuangYeZDF);
	}
	
	/**
	 * 设置上证综合指数 4个textView的颜色
	 */
	public void setShangzhenColors(int AColor,int BColor,int CColor,int DColor) {
		// The four colors apply in order to the title, latest value, change and change percent.
		Title_shangzhen.setTextColor(AColor);
		center_shangzhen.setTextColor(BColor);
		zdTextView_shangzhen.setTextColor(CColor);
		zdfTextView_shangzhen.setTextColor(DColor);	
	}
	
	/**
	 * 设置深证成分指数 4个textView的颜色
	 */
	public void setShenzhenColors(int AColor,int BColor,int CColor,int DColor) {
		Title_shenzhen.setTextColor(AColor);
		center_shenzhen.setTextColor(BColor);
		zdTextView_shenzhen.setTextColor(CColor);
		zdfTextView_shenzhen.setTextColor(DColor);	
	}
	
	/**
	 * 设置创业板指数 4个textView的颜色
	 */
	public void setChuangyeColors(int AColor,int BColor,int CColor,int DColor) {
		Title_chuangye.setTextColor(AColor);
		center_chuangye.setTextColor(BColor);
		zdTextView_chuangye.setTextColor(CColor);
		zdfTextView_chuangye.setTextColor(DColor);	
	}

	@Override
	public void onClick(View v) {
		// Each panel id maps to the number passed to onPanelSelected. Any other id sends nothing.
		int viewId = v.getId();
		if(viewId == R.id.ll_shangzhen) {	
			if(childClick != null)
				childClick.onPanelSelected(1);
		}else if(viewId == R.id.ll_shenzhen) {	
			if(childClick != null)
				childClick.onPanelSelected(2);
		}else if(viewId == R.id.ll_chuangye) {	
			if(childClick != null)
				childClick.onPanelSelected(3);
		}
	
	}

	
    public void setCardColors(int cellColor, int lineColor) {
    	// The shadow arguments match initView, so only the fill color changes.
    	ll_dapan_guzhi.setBackgroundDrawable(DrawableUtils.getShadowDrawable(getContext(), cellColor, 4, 2, 2));
    	// Both dividers take the same color.
    	line.setBackgroundColor(lineColor);
    	line2.setBackgroundColor(lineColor);
    }
	
}
