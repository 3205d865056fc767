/*
 * Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout 1.0.5 (not served by any registry),
 * with the members its callers use (YtPullRefreshLayout, MeMainFragment, MeMainBaseFragment). A
 * layout of a content view with a header (a child implementing RefreshHeader) above it and a footer
 * (RefreshFooter) below. At the top of the content a drag pulls the header in, at its bottom the
 * footer; released past its height, the layout refreshes (calls the OnRefreshListener) or loads
 * more, until finishRefresh or finishLoadmore. The header, footer and SimpleMultiPurposeListener
 * hear every move and state change.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
	private static final float DRAG_RATE = 0.5f;
	/** How far, as a multiple of its height, a header or footer may be pulled. */
	private static final float MAX_DRAG_RATE = 2.5f;
	private static final int ANIMATION_DURATION = 250;

	private RefreshHeader mRefreshHeader;
	private RefreshFooter mRefreshFooter;
	private View mRefreshContent;
	private int mHeaderHeight;
	private int mFooterHeight;
	private boolean mHeaderInitialized;
	private boolean mFooterInitialized;

	/** The content's offset: above 0 the header shows, below 0 the footer. */
	private int mSpinner;
	private RefreshState mState = RefreshState.None;
	private ValueAnimator mAnimator;

	private final int mTouchSlop;
	private float mTouchY;
	private int mTouchSpinner;
	private boolean mIsBeingDragged;

	private OnRefreshListener mOnRefreshListener;
	private SimpleMultiPurposeListener mOnMultiPurposeListener;

	private final RefreshKernel mKernel = new RefreshKernel() {
	};

	public SmartRefreshLayout(Context context) {
		this(context, null);
	}

	public SmartRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@TargetApi(21)
	public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A layout with no RefreshHeader or RefreshFooter child gets none here, so a pull in
			// that direction never starts. SmartRefreshLayout itself creates a default header and
			// footer when none is given.
			if (child instanceof RefreshHeader && mRefreshHeader == null) {
				mRefreshHeader = (RefreshHeader) child;
			} else if (child instanceof RefreshFooter && mRefreshFooter == null) {
				mRefreshFooter = (RefreshFooter) child;
			} else if (mRefreshContent == null) {
				mRefreshContent = child;
			}
		}
		// A header or footer kept fixed behind the content is drawn first.
		if (mRefreshContent != null) {
			bringChildToFront(mRefreshContent);
			if (mRefreshHeader != null && mRefreshHeader.getSpinnerStyle() != SpinnerStyle.FixedBehind) {
				bringChildToFront(mRefreshHeader.getView());
			}
			if (mRefreshFooter != null && mRefreshFooter.getSpinnerStyle() != SpinnerStyle.FixedBehind) {
				bringChildToFront(mRefreshFooter.getView());
			}
		}
	}

	// ---- RefreshLayout

	@Override
	public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
		return this;
	}

	@Override
	public RefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
		mOnMultiPurposeListener = listener;
		return this;
	}

	@Override
	public ViewGroup getLayout() {
		return this;
	}

	/** After the delay the header finishes and slides out. */
	@Override
	public SmartRefreshLayout finishRefresh(int delayed) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mState == RefreshState.Refreshing) {
					int keep = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(SmartRefreshLayout.this, true);
					postDelayed(new Runnable() {
						@Override
						public void run() {
							setState(RefreshState.None);
							animateSpinner(0);
						}
					}, keep);
				}
			}
		}, delayed);
		return this;
	}

	/** After the delay the footer finishes and slides out. */
	@Override
	public SmartRefreshLayout finishLoadmore(int delayed) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mState == RefreshState.Loading) {
					int keep = mRefreshFooter == null ? 0 : mRefreshFooter.onFinish(SmartRefreshLayout.this, true);
					postDelayed(new Runnable() {
						@Override
						public void run() {
							setState(RefreshState.None);
							animateSpinner(0);
						}
					}, keep);
				}
			}
		}, delayed);
		return this;
	}

	// ---- measure and layout

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (mRefreshContent != null) {
			measureChild(mRefreshContent, widthMeasureSpec, heightMeasureSpec);
			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
				height = mRefreshContent.getMeasuredHeight();
			}
		}
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		if (mRefreshHeader != null) {
			View header = mRefreshHeader.getView();
			measureChild(header, widthMeasureSpec, unspecified);
			mHeaderHeight = header.getMeasuredHeight();
			if (!mHeaderInitialized && mHeaderHeight > 0) {
				mHeaderInitialized = true;
				mRefreshHeader.onInitialized(mKernel, mHeaderHeight, maxDrag(mHeaderHeight));
			}
		}
		if (mRefreshFooter != null) {
			View footer = mRefreshFooter.getView();
			measureChild(footer, widthMeasureSpec, unspecified);
			mFooterHeight = footer.getMeasuredHeight();
			if (!mFooterInitialized && mFooterHeight > 0) {
				mFooterInitialized = true;
				mRefreshFooter.onInitialized(mKernel, mFooterHeight, maxDrag(mFooterHeight));
			}
		}
		setMeasuredDimension(width, height);
	}

	private static int maxDrag(int height) {
		return (int) (height * MAX_DRAG_RATE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (mRefreshContent != null) {
			mRefreshContent.layout(0, mSpinner, width, mSpinner + mRefreshContent.getMeasuredHeight());
		}
		if (mRefreshHeader != null) {
			int top = mRefreshHeader.getSpinnerStyle() != SpinnerStyle.FixedBehind ? mSpinner - mHeaderHeight : 0;
			mRefreshHeader.getView().layout(0, top, width, top + mHeaderHeight);
		}
		if (mRefreshFooter != null) {
			int top = mRefreshFooter.getSpinnerStyle() != SpinnerStyle.FixedBehind ? height + mSpinner
					: height - mFooterHeight;
			mRefreshFooter.getView().layout(0, top, width, top + mFooterHeight);
		}
	}

	// ---- touch

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Pulls are found only by intercepting touches. The library's SmartRefreshLayout also acts
		// as a nested-scrolling parent, which this stub does not do.
		if (mState == RefreshState.Refreshing || mState == RefreshState.Loading || mRefreshContent == null) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mTouchY = ev.getY();
				mTouchSpinner = mSpinner;
				mIsBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				startDragIfPulled(ev);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsBeingDragged = false;
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mState == RefreshState.Refreshing || mState == RefreshState.Loading || mRefreshContent == null) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mTouchY = ev.getY();
				mTouchSpinner = mSpinner;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged) {
					startDragIfPulled(ev);
				}
				if (mIsBeingDragged) {
					int spinner = mTouchSpinner + (int) ((ev.getY() - mTouchY) * DRAG_RATE);
					if (mRefreshHeader == null) {
						spinner = Math.min(spinner, 0);
					}
					if (mRefreshFooter == null) {
						spinner = Math.max(spinner, 0);
					}
					spinner = Math.max(-maxDrag(mFooterHeight), Math.min(maxDrag(mHeaderHeight), spinner));
					moveSpinner(spinner, true);
					if (spinner > 0) {
						setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
					} else if (spinner < 0) {
						setState(-spinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
					} else {
						setState(RefreshState.None);
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					onRelease();
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * A drag starts past the touch slop, down when the content is at its top and there is a
	 * header, up when it is at its bottom and there is a footer.
	 */
	private void startDragIfPulled(MotionEvent ev) {
		float dy = ev.getY() - mTouchY;
		if (Math.abs(dy) > mTouchSlop) {
			if (dy > 0 && mRefreshHeader != null && !mRefreshContent.canScrollVertically(-1)) {
				mIsBeingDragged = true;
			} else if (dy < 0 && mRefreshFooter != null && !mRefreshContent.canScrollVertically(1)) {
				mIsBeingDragged = true;
			}
			if (mIsBeingDragged) {
				mTouchY = ev.getY();
			}
		}
	}

	private void onRelease() {
		if (mState == RefreshState.ReleaseToRefresh) {
			setState(RefreshState.Refreshing);
			animateSpinner(mHeaderHeight);
			mRefreshHeader.onStartAnimator(this, mHeaderHeight, maxDrag(mHeaderHeight));
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onRefresh(this);
			}
		} else if (mState == RefreshState.ReleaseToLoad) {
			// Nothing is told that loading started: no load-more listener exists in this stub,
			// while the library calls its OnLoadmoreListener here, as it calls OnRefreshListener
			// for a refresh.
			setState(RefreshState.Loading);
			animateSpinner(-mFooterHeight);
			mRefreshFooter.onStartAnimator(this, mFooterHeight, maxDrag(mFooterHeight));
		} else {
			setState(RefreshState.None);
			animateSpinner(0);
		}
	}

	// ---- moving the content

	private void animateSpinner(int target) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		if (mSpinner == target) {
			return;
		}
		mAnimator = ValueAnimator.ofInt(mSpinner, target);
		mAnimator.setDuration(ANIMATION_DURATION);
		mAnimator.setInterpolator(new DecelerateInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				moveSpinner((Integer) animation.getAnimatedValue(), false);
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mAnimator = null;
			}
		});
		mAnimator.start();
	}

	/**
	 * Sets the content's offset and tells the header or footer (and the listener) how far it is
	 * in, as pulled by the finger or as released.
	 */
	private void moveSpinner(int spinner, boolean isDragging) {
		mSpinner = spinner;
		requestLayout();
		if (spinner >= 0 && mRefreshHeader != null && mHeaderHeight > 0) {
			float percent = 1f * spinner / mHeaderHeight;
			int maxDrag = maxDrag(mHeaderHeight);
			if (isDragging) {
				mRefreshHeader.onPullingDown(percent, spinner, mHeaderHeight, maxDrag);
				if (mOnMultiPurposeListener != null) {
					mOnMultiPurposeListener.onHeaderPulling(mRefreshHeader, percent, spinner, mHeaderHeight, maxDrag);
				}
			} else {
				mRefreshHeader.onReleasing(percent, spinner, mHeaderHeight, maxDrag);
				if (mOnMultiPurposeListener != null) {
					mOnMultiPurposeListener.onHeaderReleasing(mRefreshHeader, percent, spinner, mHeaderHeight, maxDrag);
				}
			}
		}
		// The footer hears its own moves, but the SimpleMultiPurposeListener is never told of
		// them. The library reports footer pulls and releases to that listener too, as it does for
		// the header.
		if (spinner <= 0 && mRefreshFooter != null && mFooterHeight > 0) {
			float percent = -1f * spinner / mFooterHeight;
			if (isDragging) {
				mRefreshFooter.onPullingUp(percent, -spinner, mFooterHeight, maxDrag(mFooterHeight));
			} else {
				mRefreshFooter.onPullReleasing(percent, -spinner, mFooterHeight, maxDrag(mFooterHeight));
			}
		}
	}

	private void setState(RefreshState state) {
		RefreshState oldState = mState;
		if (oldState == state) {
			return;
		}
		mState = state;
		if (mRefreshHeader != null) {
			mRefreshHeader.onStateChanged(this, oldState, state);
		}
		if (mRefreshFooter != null) {
			mRefreshFooter.onStateChanged(this, oldState, state);
		}
	}
}
