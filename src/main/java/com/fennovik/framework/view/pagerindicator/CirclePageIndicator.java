/*
 * Draws one outlined dot per adapter page, centred horizontally, and fills the dot of the current
 * page. It registers itself on the pager as a page-change listener. onPageSelected stores the page
 * and redraws. All three callbacks are forwarded to the optional listener set through
 * setOnPageChangeListener.
 */
package com.fennovik.framework.view.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示：每页一个圆点，当前页实心。页面切换的通知转给设置的监听器。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private final float mRadius;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Radius is 3 dp in pixels; the outline stroke below is 1 dp.
		mRadius = 3 * context.getResources().getDisplayMetrics().density;
		mFillPaint.setStyle(Paint.Style.FILL);
		mFillPaint.setColor(0xffff3434);
		mStrokePaint.setStyle(Paint.Style.STROKE);
		mStrokePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
		mStrokePaint.setColor(0xff999999);
	}

	public void setViewPager(ViewPager viewPager) {
		if (mViewPager != null) {
			// Detaching from the previous pager stops it from driving this indicator.
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(this);
		// Read now because no onPageSelected arrives for the page already showing.
		mCurrentPage = mViewPager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		// The count is read on each draw, so a changed adapter shows at the next redraw.
		int count = mViewPager.getAdapter().getCount();
		// An empty or single-page adapter draws no dots.
		if (count <= 1) {
			return;
		}
		float gap = mRadius * 4;
		// Dot centres are four radii apart; with radius 6, three pages and width 100, the gap is
		// 24 and the first centre is (100 - 48) / 2 = 26, giving 26, 50 and 74.
		float cx = (getWidth() - gap * (count - 1)) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(cx + i * gap, cy, mRadius, mStrokePaint);
			if (i == mCurrentPage) {
				// The fill is drawn over the outline of the current page's dot.
				canvas.drawCircle(cx + i * gap, cy, mRadius, mFillPaint);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
