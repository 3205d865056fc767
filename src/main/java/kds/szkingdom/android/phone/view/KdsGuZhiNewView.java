/*
 * Shows one index row: name, latest price, change and change percent, plus an optional triangle
 * arrow. The constructor inflates the row, looks up the views and applies the skin's title color.
 * setData fills the texts and sets the arrow from the sign of the change percent. setTextColors
 * and setLargeTextSize restyle the row. position is a value the caller stores and reads back.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.common.android.base.Res;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 指数View：名称、最新价、涨跌、涨跌幅
 */
public class KdsGuZhiNewView extends LinearLayout {
	private TextView mTitle;
	private TextView mCenterView;
	private TextView mZdTextView;
	private TextView mZdfTextView;
	/**
	 * Only stored and returned. Nothing in this view reads it.
	 */
	private int position;
	private TriangleView triangleView_arrow;

	public KdsGuZhiNewView(Context context) {
		this(context, null);
	}

	public KdsGuZhiNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.hq_new_user_stock_dapan, this, true);
		triangleView_arrow = (TriangleView)findViewById(R.id.triangleView_arrow);
		mTitle = (TextView) findViewById(R.id.Title);
		mCenterView = (TextView) findViewById(R.id.center);
		mZdTextView = (TextView) findViewById(R.id.zdTextView);
		mZdfTextView = (TextView) findViewById(R.id.zdfTextView);
		// Must follow the lookups, because loadSkin colors mTitle.
		loadSkin();
	}
	
	/**
	 * 设置指数
	 */
	public void setData(String title, String center, String zd, String zdf) {
		// getStr returns its argument unchanged, so each string reaches setText as passed.
		mTitle.setText(getStr(title));
		mCenterView.setText(getStr(center));
		mZdTextView.setText(getStr(zd));
		mZdfTextView.setText(getStr(zdf));
		//设置三角箭头
		if (Res.getBoolean(R.bool.hq_zixuan_is_show_dapan_triangle) ) {// 若配置文件中自选股是有箭头的
			if (!StringUtils.isEmpty(zdf)) {
				triangleView_arrow.setVisibility(VISIBLE);
				// "+" is tested first, so "+1.25%" gives the arrow with direction true and
				// "-0.80%" gives direction false. "0.00%" contains neither sign, so the arrow is
				// hidden.
				if(zdf.contains("+")){
					triangleView_arrow.setColorAndDirection(true,
							-52172);// 0xFFFF3434
				}else if(zdf.contains("-")){
					triangleView_arrow.setColorAndDirection(false,
							-16738048);// 0xFF009900
				}else{
					triangleView_arrow.setVisibility(GONE);
				}
			} else {
				triangleView_arrow.setVisibility(GONE);
			}
		}
	}

	/**
	 * 设置指数的前 4 个view 的文字颜色
	 */
	@SuppressLint("ResourceAsColor")
	public void setTextColors(int nameColor, int centerColor, int zdColor, int zdfColor) {
		mTitle.setTextColor(nameColor);
		mCenterView.setTextColor(centerColor);
		// This resource decides whether the caller's change colors are used or both change fields
		// take the skin's list-field color.
		if (Res.getBoolean(R.bool.hq_stocklist_textColor_isChange)){
			mZdTextView.setTextColor(zdColor);
			mZdfTextView.setTextColor(zdfColor);
		} else{
			mZdTextView.setTextColor(SkinManager.getColor("hqMode_stockListField_textcolor"));
			mZdfTextView.setTextColor(SkinManager.getColor("hqMode_stockListField_textcolor"));
		}
	}

	/**
	 * 设置指数名称的文字颜色
	 */
	public void setTitleColor(int color) {
		mTitle.setTextColor(color);
	}
	
	private String getStr(String str) {
		return str;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void refreshSkin() {
		// Only the title color is reapplied, and any later setTextColors or setTitleColor call
		// overrides it.
		loadSkin();
	}

	private void loadSkin() {
		if (mTitle != null) {
			mTitle.setTextColor(SkinManager.getColor("hypaintColor"));
		}
	}

	public void setLargeTextSize(boolean isLargeTextSize) {
		// Sizes are read as pixel dimensions and applied with COMPLEX_UNIT_PX. The change and
		// change-percent fields share one dimension in both modes.
		int titleTextSize = Res.getDimen(R.dimen.hq_guzhi_name_text_size);
		int centerTextSize = Res.getDimen(R.dimen.hq_guzhi_zxj_text_size);
		int zdTextSize = Res.getDimen(R.dimen.hq_guzhi_zf_text_size);
		int zdfTextSize = Res.getDimen(R.dimen.hq_guzhi_zf_text_size);
		if (isLargeTextSize) {
			titleTextSize = Res.getDimen(R.dimen.hq_guzhi_name_text_size_large);
			centerTextSize = Res.getDimen(R.dimen.hq_guzhi_zxj_text_size_large);
			zdTextSize = Res.getDimen(R.dimen.hq_guzhi_zf_text_size_large);
			zdfTextSize = Res.getDimen(R.dimen.hq_guzhi_zf_text_size_large);
		}
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		mCenterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, centerTextSize);
		mZdTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, zdTextSize);
		mZdfTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, zdfTextSize);
	}
	
}
