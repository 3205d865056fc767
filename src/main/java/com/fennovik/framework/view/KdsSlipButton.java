/*
 * Measures to a default of 48 × 26 dp and paints itself in onDraw. It draws a rounded bar in the
 * on or off colour and a white knob at the right or left end, depending on the checked state.
 * Clicking toggles that state.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 滑动开关：圆角底条加圆形滑块，开时滑块在右、底条为“开”色，关时在左、为“关”色。
 * 点击切换（CompoundButton 的选中状态）。
 */
public class KdsSlipButton extends CompoundButton {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private int mOnColor = 0xffff3434;
	private int mOffColor = 0xffcccccc;

	public KdsSlipButton(Context context) {
		this(context, null);
	}

	public KdsSlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		// Removes the default check mark and background so that only what onDraw paints is shown.
		setButtonDrawable(null);
		setBackgroundDrawable(null);
	}

	/** @param colors 开、关两种底条颜色 */
	public void setOnOffBackground(int[] colors) {
		// A null array, or one with fewer than two colours, is ignored.
		if (colors != null && colors.length >= 2) {
			mOnColor = colors[0];
			mOffColor = colors[1];
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the 48 × 26 dp default only when the parent's measure spec allows it.
		setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
				resolveSize((int) (26 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		float radius = height / 2f;
		mRect.set(0, 0, width, height);
		mPaint.setColor(isChecked() ? mOnColor : mOffColor);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
		// For a height of 26 px, the radius is 13 and the inset is about 2.17, so the knob radius
		// is about 10.83. When checked, the knob centre is at width - 13.
		float inset = height / 12f;
		float cx = isChecked() ? width - radius : radius;
		mPaint.setColor(0xffffffff);
		canvas.drawCircle(cx, radius, radius - inset, mPaint);
	}
}
