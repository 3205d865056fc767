/*
 * Draws mCursorCount equal cells across the padded width, separated by mSpace pixels. The cell at
 * mCursorIndex is drawn in mTabColor and the other cells in a faded version of it. Each setter
 * triggers a redraw.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 一排等宽的格子，当前格子着色，其余为浅色：指示几个并列页面中的当前页。
 */
public class IndicatorView extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mCursorCount = 1;
	private int mCursorIndex = 0;
	private int mSpace = 0;
	private int mTabColor = 0xffff3434;

	public IndicatorView(Context context) {
		super(context);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 格子个数。 */
	public void setCursorCount(int count) {
		// A count below 1 becomes 1, so onDraw never divides by zero.
		mCursorCount = Math.max(count, 1);
		invalidate();
	}

	/** 当前格子的序号。 */
	public void setTagCursorIndex(int index) {
		// The index is not checked; an index outside 0 to count-1 leaves every cell faded.
		mCursorIndex = index;
		invalidate();
	}

	/** 格子之间的间隔（像素）。 */
	public void setSpace(int space) {
		mSpace = space;
		invalidate();
	}

	/** 当前格子的颜色。 */
	public void setTabColor(int color) {
		mTabColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For example, width 300 with no padding, space 10 and count 3 gives (300 - 20) / 3 ≈ 93.3
		// per cell, and cell i starts at i × 103.3.
		float width = (getWidth() - getPaddingLeft() - getPaddingRight() - mSpace * (mCursorCount - 1))
				/ (float) mCursorCount;
		float top = getPaddingTop();
		float bottom = getHeight() - getPaddingBottom();
		for (int i = 0; i < mCursorCount; i++) {
			float left = getPaddingLeft() + i * (width + mSpace);
			// 其余格子用当前色的 20% 透明度
			mPaint.setColor(i == mCursorIndex ? mTabColor : (mTabColor & 0x00ffffff) | 0x33000000);
			canvas.drawRect(left, top, left + width, bottom, mPaint);
		}
	}
}
