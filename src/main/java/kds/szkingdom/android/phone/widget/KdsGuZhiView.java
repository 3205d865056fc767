/*
 * Holds the same four text fields as KdsGuZhiLandscapeView, but inflates them from a different
 * layout and hides the image flag. It also keeps an index that callers set and read back. Whether
 * the two change fields take the caller's colours depends on a boolean resource.
 */
package kds.szkingdom.android.phone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

public class KdsGuZhiView extends LinearLayout {

	private TextView mTitle;
	private TextView mCenterView;
	private ImageView mCenterImageFlag;
	private TextView mZdTextView;
	private TextView mZdfTextView;
	
	/**
	 * Stored only for callers; nothing in this class reads it.
	 */
	private int position;//其索引
	
	
	public KdsGuZhiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.kds_guzhi_view_layout, this, true);
		mTitle = (TextView) findViewById(R.id.Title);
		mCenterView = (TextView) findViewById(R.id.center);
		mZdTextView = (TextView) findViewById(R.id.zdTextView);
		mZdfTextView = (TextView) findViewById(R.id.zdfTextView);
		mCenterImageFlag = (ImageView) findViewById(R.id.centerImageFlag);
		mCenterImageFlag.setVisibility(GONE);
	}

	public void setTexts(String title, String center,String zdText,String zdfText) {
		mTitle.setText(getStr(title));
		mCenterView.setText(getStr(center));
		mZdTextView.setText(getStr(zdText));
		mZdfTextView.setText(getStr(zdfText));
	}

	@SuppressLint("ResourceAsColor")
	public void setTextColors(int titleColor, int centerColor, int zdColor, int zdfColor) {
		mTitle.setTextColor(titleColor);
		mCenterView.setTextColor(centerColor);
		// When the flag is false, the zd and zdf colour arguments are ignored and both fields take
		// the skin colour hqMode_stockListField_textcolor.
		if (Res.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
			mZdTextView.setTextColor(zdColor);
			mZdfTextView.setTextColor(zdfColor);
		} else {
			mZdTextView.setTextColor(SkinManager.getColor("hqMode_stockListField_textcolor"));
			mZdfTextView.setTextColor(SkinManager.getColor("hqMode_stockListField_textcolor"));
		}
	}

	private String getStr(String str) {
		// Returns its argument unchanged, so unlike the landscape view, a null reaches setText as
		// it is.
		return str;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}


}
