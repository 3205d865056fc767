/*
 * Landscape info strip for an intraday chart that shows time, price, change rate, volume and
 * average price. The constructor inflates its layout into this view and colors the four caption
 * labels from the skin once. After that, callers push values and their colors through paired text
 * and color setters, and each setter touches only one value view.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 分时横屏信息窗
 * 
 *
 */
public class KdsFenshiLandInfoWidget extends LinearLayout{
	private TextView mTimeView;
	private TextView mJiageView;
	private TextView mZdfView;
	private TextView mCjlView;
	private TextView mJunJiaView;

	private Context mContext;
	private TextView mTvJiage;
	private TextView mTvZdf;
	private TextView mTvCjl;
	private TextView mTvJunjia;

	public KdsFenshiLandInfoWidget(Context context) {
		this(context, null);
	}

	public KdsFenshiLandInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Match-parent width and wrap-content height are set before the view is attached; a parent
		// that adds it with its own params replaces these.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);
		mContext = context;
		// Children are attached directly to this LinearLayout, so the findViewById calls below
		// search its own subtree.
		LayoutInflater.from(context).inflate(R.layout.kds_fenshi_land_info_layout, this, true);
		mTimeView = (TextView) findViewById(R.id.tv_info_time);
		mTvJiage = (TextView) findViewById(R.id.tv_jiage);
		// Only the captions get a skin color here. Value views keep the layout's color until a
		// color setter is called, and no method re-applies the skin later.
		mTvJiage.setTextColor(SkinManager.getColor("textPaintColor"));
		mJiageView = (TextView) findViewById(R.id.tv_info_jiage);
		mTvZdf = (TextView) findViewById(R.id.tv_zdf);
		mTvZdf.setTextColor(SkinManager.getColor("textPaintColor"));
		mZdfView = (TextView) findViewById(R.id.tv_info_zdf);
		mTvCjl = (TextView) findViewById(R.id.tv_chengjiao);
		mTvCjl.setTextColor(SkinManager.getColor("textPaintColor"));
		mCjlView = (TextView) findViewById(R.id.tv_info_cjl);
		mTvJunjia = (TextView) findViewById(R.id.tv_junjia);
		mTvJunjia.setTextColor(SkinManager.getColor("textPaintColor"));
		mJunJiaView = (TextView) findViewById(R.id.tv_info_junjia);
	}

	public void setTimeText(String text) {
		mTimeView.setText(text);
	}

	public void setTimeTextColor(int color) {
		mTimeView.setTextColor(color);
	}

	public void setZuiJinChengjiaoJText(String text) {
		mJiageView.setText(text);
	}

	public void setZuiJinChengjiaoJTextColor(int color) {
		mJiageView.setTextColor(color);
	}

	public void setZdfText(String text) {
		mZdfView.setText(text);
	}

	public void setZdfTextColor(int color) {
		mZdfView.setTextColor(color);
	}

	public void setCjlText(String text) {
		mCjlView.setText(text);
	}

	public void setCjlTextColor(int color) {
		mCjlView.setTextColor(color);
	}

	public void setJunJiaText(String text) {
		mJunJiaView.setText(text);
	}

	public void setJunJiaTextColor(int color) {
		mJunJiaView.setTextColor(color);
	}

}
