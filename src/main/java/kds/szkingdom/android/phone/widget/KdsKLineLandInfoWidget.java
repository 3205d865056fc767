/*
 * Builds the information bar for the landscape K-line page. It pairs label views with value views
 * and adds a time field. The two-argument constructor inflates the layout, colours the labels from
 * the skin and keeps the value views. Each setter then writes the text or colour of one value
 * view, and setters can be called in any order after construction.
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
 * 横屏K线图页面，顶部的横屏信息
 * 
 */
public class KdsKLineLandInfoWidget extends LinearLayout {

	private Context mContext;
	 private TextView mTimeView,mZuigaoJgView ,mZdfView,mKaiPanJgView,mZuiDiJgView,mShouPanJgJgView,mChengJiaoLiangView;

	 private TextView mTvZuigaoJg,mTvZdf,mTvKaiPanJg,mTvZuiDiJg,mTvShouPanJg;

	
	public KdsKLineLandInfoWidget(Context context) {
		// This constructor inflates nothing, so every view field stays null and any setter called
		// on an instance built this way throws NullPointerException.
		super(context);
	}

	public KdsKLineLandInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.mContext = context;
		LayoutInflater.from(context).inflate(R.layout.kds_kline_land_info_layout, this, true);
		// The time field has no label view. It keeps the colour the layout gives it until
		// setTimeTextColor is called.
		mTimeView = (TextView) findViewById(R.id.tv_info_time);

		mTvZuigaoJg = (TextView) findViewById(R.id.tv_zuigaoJg);
		// Labels take the skin colour textPaintColor once, at construction; only the value views
		// have colour setters.
		mTvZuigaoJg.setTextColor(SkinManager.getColor("textPaintColor"));
		mZuigaoJgView = (TextView) findViewById(R.id.tv_info_zuigaoJg);

		mTvZdf = (TextView) findViewById(R.id.tv_zhangdieFu);
		mTvZdf.setTextColor(SkinManager.getColor("textPaintColor"));
		mZdfView = (TextView) findViewById(R.id.tv_info_zhangdieFu);

		mTvKaiPanJg = (TextView) findViewById(R.id.tv_kaipanJg);
		mTvKaiPanJg.setTextColor(SkinManager.getColor("textPaintColor"));
		mKaiPanJgView = (TextView) findViewById(R.id.tv_info_kaipanJg);

		mTvZuiDiJg = (TextView) findViewById(R.id.tv_zuidiJg);
		mTvZuiDiJg.setTextColor(SkinManager.getColor("textPaintColor"));
		mZuiDiJgView = (TextView) findViewById(R.id.tv_info_zuidiJg);
		
		mTvShouPanJg = (TextView) findViewById(R.id.tv_shoupanJg);
		mTvShouPanJg.setTextColor(SkinManager.getColor("textPaintColor"));
		mShouPanJgJgView = (TextView) findViewById(R.id.tv_info_shoupanJg);
		
	}

	public void setTimeText(String timeText) {
		// Text is passed straight to the field, so unlike KdsGuZhiLandscapeView a null is not
		// replaced.
		mTimeView.setText(timeText);
	}

	public void setTimeTextColor(int color) {
		mTimeView.setTextColor(color);
	}

	public void setZuiGaoText(String zuiGaoText) {
		mZuigaoJgView.setText(zuiGaoText);
	}

	public void setZuiGaoTextColor(int color) {
		mZuigaoJgView.setTextColor(color);
	}

	public void setKaipanJgText(String kaipanJgText) {
		mKaiPanJgView.setText(kaipanJgText);
	}

	public void setKaipanJgTextColor(int color) {
		mKaiPanJgView.setTextColor(color);
	}

	public void setZuiDiJgText(String zuiDiJgText) {
		mZuiDiJgView.setText(zuiDiJgText);
	}

	public void setZuiDiJgTextColor(int color) {
		mZuiDiJgView.setTextColor(color);
	}

	public void setShouPanJgText(String shouPanJgText) {
		mShouPanJgJgView.setText(shouPanJgText);
	}

	public void setShouPanJgTextColor(int color) {
		mShouPanJgJgView.setTextColor(color);
	}

	public void setZdfText(String zdfText) {
		mZdfView.setText(zdfText);
	}

	public void setZdfTextColor(int color) {
		mZdfView.setTextColor(color);
	}

	public void setChengJiaoLiangText(String chengJiaoLiangText) {
	}

	public void setChengJiaoLiangTextColor(int color) {
	}

}
