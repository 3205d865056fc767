/*
 * Sets up a horizontal row with 14 dp padding on all sides and inflates the icon, title and
 * right-text views into it. The left icon starts hidden and is shown only when an SVG renderer is
 * set. The setters pass text, colour and visibility straight to the matching child view.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.R;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGView;

/**
 * 设置列表的一行：左边图标、标题、右边说明文字和箭头。
 */
public class PreferenceItemView extends LinearLayout {
	protected final SVGView mLeftIcon;
	protected final TextView mTitleText;
	protected final TextView mRightText;

	public PreferenceItemView(Context context) {
		this(context, null);
	}

	public PreferenceItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Converts 14 dp to pixels for the padding on all four sides.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
				getResources().getDisplayMetrics());
		setPadding(padding, padding, padding, padding);
		// Attaches the inflated content to this view. The three ids looked up below must exist in
		// that layout.
		LayoutInflater.from(context).inflate(R.layout.baseui_preference_item_content, this, true);
		mLeftIcon = (SVGView) findViewById(R.id.baseui_preference_left_icon);
		mTitleText = (TextView) findViewById(R.id.baseui_preference_title);
		mRightText = (TextView) findViewById(R.id.baseui_preference_right_text);
		// The icon takes no space until setLeftIconImageDrawable receives a non-null renderer.
		mLeftIcon.setVisibility(View.GONE);
	}

	public void setLeftIconImageDrawable(SVGParserRenderer renderer) {
		mLeftIcon.setSVGRenderer(renderer, null);
		// A null renderer hides the icon again.
		mLeftIcon.setVisibility(renderer == null ? View.GONE : View.VISIBLE);
	}

	public void setVisibilityLeftIcon(int visibility) {
		// Sets visibility directly, whether or not a renderer has been set.
		mLeftIcon.setVisibility(visibility);
	}

	public void setTitleText(String title) {
		mTitleText.setText(title);
	}

	public void setTitleTextColor(int color) {
		mTitleText.setTextColor(color);
	}

	public void setRightText(String text) {
		mRightText.setText(text);
	}
}
