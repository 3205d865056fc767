/*
 * Shows one pushed message as a detail page with title, time line and body text, spacing each
 * view's lines from its own font size. onViewCreated looks up the views, applies the spacing, then
 * reads title and content from the shared ViewParams.bundle and passes them to bindContent, which
 * depends on those views already being found.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.utils.KdsCache;
import com.fennovik.android.phone.utils.ZXDataUtils;
import com.fennovik.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

/**
 * @ClassName: KDSPreWarningDetailSherlockFragment
 * @Description: Warning detail information.
 */
public class KDSPreWarningDetailSherlockFragment extends BaseSherlockFragment {
	private float titleSize = Res.getDimen(R.dimen.zx_detail_title_textsize);
	private float timeSize = Res.getDimen(R.dimen.zx_detail_time_textsize);
	private float contentSize = Res.getDimen(R.dimen.zx_detail_content_textsize);	
	private float titleBigSize = Res.getDimen(R.dimen.zx_detail_title_textsize_big);
	private float timeBigSize = Res.getDimen(R.dimen.zx_detail_time_textsize_big);
	private float contentBigSize = Res.getDimen(R.dimen.zx_detail_content_textsize_big);
	
	private TextView txt_title, txt_time, txt_content;

	private KdsCache kdsCache;

	private boolean isCache = false;	
	private String titleID;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kds_push_info_detail, null);
		return view;

	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		txt_title = (TextView) view.findViewById(R.id.txt_zx_title);
		txt_time = (TextView) view.findViewById(R.id.txt_zx_time);
		txt_content = (TextView) view.findViewById(R.id.txt_zx_content);

		applyLineSpacing(new TextView[] { txt_title, txt_time, txt_content });

		// The time passed to bindContent is System.currentTimeMillis() at view creation rather
		// than a value from the message, and the empty source leaves only the formatted date on
		// the time line.
		kdsCache = KdsCache.get(mActivity);	
	
		// 初始化内容		
		bindContent(ViewParams.bundle.getString("kds_message_title"),
				"", "" + System.currentTimeMillis(),
				ViewParams.bundle.getString("kds_message_content"));
	}
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// Set on each resume-init with fixed text.
		mActionBar.setTitle("消息详情");
	}	

	/**
	 * 设置行间距
	 * 
	 * @param views
	 */
	protected void applyLineSpacing(TextView[] views) {
		// Each view gets its own measured line height as the extra spacing, combined with one
		// shared multiplier read from a string resource.
		float scale = Res.getFloat(R.string.zx_detail_text_spacing_scale);

		if (views != null && views.length > 0) {
			for (TextView t : views) {
				int textHeight = measureLineHeight(t);
				// TextView line height becomes its normal height times scale plus textHeight, so
				// with scale 1 each line is followed by about one more line of space.
				t.setLineSpacing(textHeight, scale);
			}
		}
	}

	/**
	 * 获取文本行高
	 */
	public int measureLineHeight(TextView t) {
		Paint p = new Paint();

		p.setTextSize(t.getTextSize());

		Paint.FontMetrics fm = p.getFontMetrics();
		// Ascent is negative, so descent minus ascent is the full glyph height; it is rounded up
		// and 2 pixels added: ascent -28.3 and descent 7.4 give ceil(35.7) = 36, then 38. Only the
		// text size is copied to the Paint, not the view's typeface.
		return (int) Math.ceil(fm.descent - fm.ascent) + 2;
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	/**
	 * 绑定文章内容
	 */
	protected void bindContent(String title,String newsSource,String strTime,String content) {
		// title
		if ("".equals(title)) {
			// Only an exactly empty title falls back to the app name; a null title takes the else
			// branch.
			txt_title.setText(Res.getString(R.string.app_name));
		} else {
			txt_title.setText(title);
		}

		// time
		String dateFormat = ZXDataUtils
				.formatZXDetailDate(
						strTime,
						Res.getInteger(R.integer.config_zixun_detail_time_format_type));
		if(!TextUtils.isEmpty(newsSource)){
			// Source and date are joined by a wide space only when a source is given.
			txt_time.setText(newsSource+"　"+dateFormat);
		}else{
			txt_time.setText(dateFormat);
		}

		// 显示文章正文
		txt_content.setText(content);
	}
	
	@Override
	public void refresh() {
		super.refresh();
		((BaseSherlockFragmentActivity) mActivity).showNetReqProgress();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
	}
	@Override
	public void backHomeCallBack() {
		super.backHomeCallBack();
	}
}
