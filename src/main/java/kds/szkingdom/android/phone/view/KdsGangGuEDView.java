/*
 * Shows two quota figures with their units, a trading-day message with a matching icon, and an
 * update time, on a shadowed card. setData stores the message and time, strips a trailing unit
 * from the quota strings and fills the texts. applyTheme recolors the texts and replays the stored
 * message, so the icon follows the current skin. Taps on the two title rows go to an
 * OnTitleClickListener.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.utils.DrawableUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

public class KdsGangGuEDView extends LinearLayout implements View.OnClickListener {
	private ImageView hq_jiaoyi_day_img;
	private TextView txt_Trading_day;
	private TextView txt_updateTime;
	private LinearLayout ll_title_hgt;
	private LinearLayout ll_title_sgt;
	private TextView txt_title_hgt;
	private TextView txt_hgt_ed;
	/**
	 * Last trade message passed to setData, kept so applyTheme can redraw the icon. It is null
	 * until setData runs.
	 */
	private String edu_tradeMessage;
	private String edu_updateTime;
	private TextView txt_hgt_ed_unit;
	/**
	 * Must be set before either title row is tapped, because onClick calls it without a null
	 * check.
	 */
	private OnTitleClickListener childClickListener;
	private int mCorner = 8;

	public KdsGangGuEDView(Context ctx) {
		this(ctx, null);
	}
	
	public KdsGangGuEDView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		LayoutInflater mInflater = LayoutInflater.from(ctx); 
		// Inflating with attachToRoot true makes this view the parent, so the lookups in initView
		// find the children.
		View view = mInflater.inflate(R.layout.hq_ganggutong_ed_view, this, true); 
		initView(view);
	}

	public void setOnChildClickListener(OnTitleClickListener l) {
		childClickListener = l;
	}

	public interface OnTitleClickListener {
		public void onHgtClicked();
		public void onSgtClicked();
	}

	private LinearLayout ll_ggt_ed;
	private View ggt_line;

	@SuppressLint("NewApi")
	private void initView(View view) {
		ggt_line = view.findViewById(R.id.ggt_line);
		ll_ggt_ed = (LinearLayout) view.findViewById(R.id.ll_ggt_ed);
		// Runs after ll_ggt_ed is looked up on the line above, because showCardBackGround sets
		// that view's background.
		showCardBackGround(false);
		ll_title_hgt = (LinearLayout) view.findViewById(R.id.ll_title_hgt);
		ll_title_sgt = (LinearLayout) view.findViewById(R.id.ll_title_sgt);
		ll_title_hgt.setOnClickListener(this);
		ll_title_sgt.setOnClickListener(this);

		txt_title_hgt = (TextView) view.findViewById(R.id.txt_title_hgt);
		txt_hgt_ed = (TextView) view.findViewById(R.id.txt_hgt_ed);
		txt_hgt_ed_unit = (TextView) view.findViewById(R.id.txt_hgt_ed_unit);
		txt_sgt_ed_unit = (TextView) view.findViewById(R.id.txt_sgt_ed_unit);
		txt_title_sgt = (TextView) view.findViewById(R.id.txt_title_sgt);
		txt_sgt_ed = (TextView) view.findViewById(R.id.txt_sgt_ed);

		hq_jiaoyi_day_img = (ImageView) view.findViewById(R.id.hq_jiaoyi_day_img);
		txt_Trading_day = (TextView) view.findViewById(R.id.txt_Trading_day);
		txt_updateTime = (TextView) view.findViewById(R.id.txt_updateTime);
	}

	public void applyTheme(int hgt_titleColor, int sgt_titleColor, int cellColor, int lineColor, int hgt_String_Color, int sgt_String_Color) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(cellColor);
		gradientDrawable.setCornerRadius(mCorner);
		// Rebuilds the card shadow from the skin's cardBackgroundColor, not from the cellColor
		// argument.
		showCardBackGround(false);
		ggt_line.setBackgroundColor(lineColor);
		txt_hgt_ed.setTextColor(hgt_String_Color);
		txt_sgt_ed.setTextColor(sgt_String_Color);
		txt_hgt_ed_unit.setTextColor(hgt_String_Color);
		txt_sgt_ed_unit.setTextColor(sgt_String_Color);
		// Replays the cached strings so the day icon matches the skin that is now current. Nothing
		// changes until setData has supplied both strings.
		updateTradeInfo(edu_tradeMessage, edu_updateTime);
	}

	private void updateTradeInfo(String edu_tradeMessage, String edu_updateTime) {
		// Both strings must be non-null. Otherwise the texts and icon keep their earlier content.
		if (edu_tradeMessage == null || edu_updateTime == null) {
			return;
		} else {
			txt_Trading_day.setText(edu_tradeMessage);
			txt_updateTime.setText(edu_updateTime);

			// The icon is chosen by skin type and an exact match on the message text. Any other
			// skin or message leaves the previous icon in place.
			if (SkinManager.getCurSkinType().equals("WHITE_SKIN")) {
				if (edu_tradeMessage.equals("今日非交易日")) {
					hq_jiaoyi_day_img.setImageResource(R.drawable.hq_no_jiaoyi_day_white);
				} else if (edu_tradeMessage.equals("今日为交易日")) {
					hq_jiaoyi_day_img.setImageResource(R.drawable.hq_jiaoyi_day_white);
				}
			} else if (SkinManager.getCurSkinType().equals("BLACK_SKIN")) {
				if (edu_tradeMessage.equals("今日非交易日")) {
					hq_jiaoyi_day_img.setImageResource(R.drawable.hq_no_jiaoyi_day_black);
				} else if (edu_tradeMessage.equals("今日为交易日")) {
					hq_jiaoyi_day_img.setImageResource(R.drawable.hq_jiaoyi_day_black);
				}
			}
		}
	}

	private TextView txt_sgt_ed;
	private TextView txt_sgt_ed_unit;

	/**
	 * hgt and sgt must be non-null, since indexOf is called on them. For example, "12.34亿" has the
	 * unit at index 5, which is greater than 0, so the value is cut to "12.34". A unit at index 0
	 * is not stripped, and an empty result shows "0.00".
	 */
	public void setData(String hgt, String sgt, String tradeMessage, String updateTime) {
		edu_tradeMessage = tradeMessage;
		edu_updateTime = updateTime;
		if (txt_hgt_ed != null) {
			if (hgt.indexOf("亿") > 0) { 
				hgt = hgt.substring(0, hgt.lastIndexOf("亿")); 
			}
			txt_hgt_ed.setText((TextUtils.isEmpty(hgt) ? "0.00" : hgt));
		}
		if (txt_sgt_ed != null) {
			if (sgt.indexOf("亿") > 0) { 
				sgt = sgt.substring(0, sgt.lastIndexOf("亿")); 
			}
			txt_sgt_ed.setText((TextUtils.isEmpty(sgt) ? "0.00" : sgt));
		}
		// Uses the arguments directly. They were just cached, so applyTheme can replay them later.
		updateTradeInfo(tradeMessage, updateTime);
	}

	/**
	 * Only a false flag does anything. True leaves the current background unchanged.
	 */
	private void showCardBackGround(boolean flag) {
		if (!flag) {
			ll_ggt_ed.setBackgroundDrawable(DrawableUtils.getShadowDrawable(getContext(), SkinManager.getColor("cardBackgroundColor"), 4, 2, 2));
			return;
		}
	}

	public void onClick(View v) {
		// Dispatches by view id. Taps on any other id are ignored.
		int viewId = v.getId();
		if (viewId == R.id.ll_title_hgt) { 
			childClickListener.onHgtClicked();
		} else if (viewId == R.id.ll_title_sgt) { 
			childClickListener.onSgtClicked();
		}
	}

	private TextView txt_title_sgt;
}
