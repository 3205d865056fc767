/*
 * A ScrollView whose only child is a vertical LinearLayout holding a header FrameLayout (zoom view
 * below the header view) followed by the content view. While the view is scrolled to the top, a
 * downward drag grows the header by half the finger travel and takes those moves. On release or
 * cancel, frames are posted that shrink the header back to its remembered height. Zooming needs
 * zoom enabled and a visible zoom view.
 */
package kds.fennovik.abs.android.pulltozoomview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 可下拉放大头图的ScrollView：头部（放大图在下、头视图在上）+ 内容。
 * 滚动到顶部后继续下拉时头部随手指变高，松手后回弹到原高度。
 */
public class PullToZoomScrollViewEx extends ScrollView {
	/** 下拉距离与头部增高的比例 */
	private static final float FRICTION = 2.0f;
	/** 回弹时长（毫秒） */
	private static final long RESET_DURATION = 200L;

	/**
	 * A ScrollView may hold only one direct child, so the header and content share this container.
	 */
	private LinearLayout mRootContainer;
	private FrameLayout mHeaderContainer;
	private View mZoomView;
	private View mHeaderView;
	private View mContentView;

	private boolean isZoomEnabled = true;
	private boolean isZooming = false;
	/**
	 * The height restored after a pull. It is 0 or negative until a fixed height comes from
	 * setHeaderLayoutParams or the measured height is captured at the first pull.
	 */
	private int mHeaderHeight = 0;
	/**
	 * mLastMotionY is the previous event's y, used to detect direction. mInitialMotionY is the y
	 * at which the current zoom began.
	 */
	private float mLastMotionY;
	private float mInitialMotionY;

	public PullToZoomScrollViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport makes short content still stretch the child to the view's height.
		setFillViewport(true);
		setVerticalScrollBarEnabled(false);
		mRootContainer = new LinearLayout(context);
		mRootContainer.setOrientation(LinearLayout.VERTICAL);
		mHeaderContainer = new FrameLayout(context);
		mRootContainer.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mRootContainer, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setHeaderView(View headerView) {
		if (mHeaderView != null) {
			// Only one header view is kept. Because the zoom view goes to index 0, the header
			// always draws above it.
			mHeaderContainer.removeView(mHeaderView);
		}
		mHeaderView = headerView;
		if (headerView != null) {
			mHeaderContainer.addView(headerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setZoomView(View zoomView) {
		if (mZoomView != null) {
			mHeaderContainer.removeView(mZoomView);
		}
		mZoomView = zoomView;
		if (zoomView != null) {
			// 放大图在头视图之下
			mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setScrollContentView(View contentView) {
		if (mContentView != null) {
			mRootContainer.removeView(mContentView);
		}
		mContentView = contentView;
		if (contentView != null) {
			mRootContainer.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public void setZoomEnabled(boolean isZoomEnabled) {
		this.isZoomEnabled = isZoomEnabled;
	}

	/**
	 * 设置头部的宽高，回弹时恢复到这里的高度
	 */
	public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
		// WRAP_CONTENT or MATCH_PARENT gives a negative height here, so the real height is read at
		// the first pull instead.
		mHeaderHeight = layoutParams.height;
		mHeaderContainer.setLayoutParams(layoutParams);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isZoomEnabled && ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The down position is recorded here too, because a child may take ACTION_DOWN and
			// onTouchEvent would then only see later moves.
			mLastMotionY = mInitialMotionY = ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without zoom, every event goes to normal scrolling.
		if (!isZoomEnabled || mZoomView == null || mZoomView.getVisibility() != View.VISIBLE) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = mInitialMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float y = ev.getY();
			// A zoom starts only at scroll top, on a move downward since the last event. Once a
			// zoom is running, any move continues it, including upward moves.
			if (isZooming || (getScrollY() == 0 && y - mLastMotionY > 0)) {
				if (!isZooming) {
					isZooming = true;
					// Measuring from the y where zooming began, not from the down point, makes the
					// header start growing from a pull of zero.
					mInitialMotionY = y;
					if (mHeaderHeight <= 0) {
						mHeaderHeight = mHeaderContainer.getHeight();
					}
				}
				mLastMotionY = y;
				// With a baseline of 300 and the finger 90 px below the start, the pull is
				// round(90 / 2) = 45 and the header becomes 345. Moving back above the start
				// clamps the pull to 0 and ends the zoom, so the next upward move scrolls
				// normally.
				int pull = Math.round((y - mInitialMotionY) / FRICTION);
				if (pull <= 0) {
					pull = 0;
					isZooming = false;
				}
				pullHeaderToZoom(mHeaderHeight + pull);
				// Returning true stops the ScrollView from also scrolling for this move.
				return true;
			}
			// Tracking y on non-zoom moves too means the direction test compares consecutive
			// events.
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a zoom in progress triggers the bounce, and the up event is taken.
			if (isZooming) {
				isZooming = false;
				smoothScrollToTop();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void pullHeaderToZoom(int newHeight) {
		ViewGroup.LayoutParams localLayoutParams = mHeaderContainer.getLayoutParams();
		// Setting the params triggers a new layout, and the content below moves with the header.
		localLayoutParams.height = newHeight;
		mHeaderContainer.setLayoutParams(localLayoutParams);
	}

	/**
	 * 松手后头部回弹到原高度
	 */
	private void smoothScrollToTop() {
		// Shrinks from the current laid-out height to mHeaderHeight over 200 ms with 1-(1-t)^4.
		// From 400 to 300, at t = 0.5 the value is 0.9375, giving 306. Each frame posts itself
		// again until t reaches 1, so the last frame sets exactly the baseline.
		final int startHeight = mHeaderContainer.getHeight();
		final long startTime = SystemClock.uptimeMillis();
		final DecelerateInterpolator interpolator = new DecelerateInterpolator(2.0f);
		post(new Runnable() {
			@Override
			public void run() {
				float t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) RESET_DURATION);
				float value = interpolator.getInterpolation(t);
				// The cast truncates toward zero.
				pullHeaderToZoom((int) (startHeight - (startHeight - mHeaderHeight) * value));
				if (t < 1f) {
					post(this);
				}
			}
		});
	}
}
