/*
 * Adds a 1-pixel divider along the bottom of a PreferenceItemView row, in the divider colour from
 * resources.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 设置列表里带下分隔线的一行（左边图标、标题、右边说明文字和箭头）。
 */
public class PreferenceItemBottomView extends PreferenceItemView {
	private final Paint mLinePaint = new Paint();

	public PreferenceItemBottomView(Context context) {
		this(context, null);
	}

	public PreferenceItemBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		mLinePaint.setColor(getResources().getColor(com.fennovik.android.phone.R.color.baseui_divider_color));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children, so the line sits on top of them. It runs from the left padding
		// to the right edge.
		canvas.drawRect(getPaddingLeft(), getHeight() - 1, getWidth(), getHeight(), mLinePaint);
	}
}
