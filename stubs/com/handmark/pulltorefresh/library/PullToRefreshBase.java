/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase of the Android-PullToRefresh fork
 * this app was built with (not served by any registry). Written from its callers: a vertical layout
 * that wraps a refreshable view between a header and a footer row kept out of sight. When the view
 * is at its top (or bottom) a drag pulls the header (or footer) in; released far enough, the refresh
 * listener is called and the row stays shown until onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import custom.szkingdom2014.android.phone.R;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pulls are allowed. The values follow the ptrMode attribute. */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	/** Called when a pull from either end is released far enough. */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Called when a pull is released far enough, with a method per end. */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Called on every state change of a pull, with the end it comes from. */
	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	private static final float FRICTION = 2.0f;
	private static final int SMOOTH_SCROLL_DURATION = 250;

	private final T mRefreshableView;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private ValueAnimator mScrollAnimator;
	private final int mTouchSlop;

	private Mode mMode = Mode.PULL_FROM_START;
	/** The end of the pull in progress: PULL_FROM_START or PULL_FROM_END. */
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private boolean mScrollingWhileRefreshingEnabled = false;
	private boolean mIsBeingDragged;
	private float mInitialMotionY;
	private float mLastMotionY;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private OnPullEventListener<T> mOnPullEventListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		mMode = Mode.values()[a.getInt(R.styleable.PullToRefresh_ptrMode, Mode.PULL_FROM_START.ordinal())];
		a.recycle();

		mHeaderLayout = new LoadingLayout(context, false);
		mFooterLayout = new LoadingLayout(context, true);
		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	/** Makes the wrapped view. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the wrapped view shows its first row, so a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	/** True when the wrapped view shows its last row, so a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	/**
	 * Children declared inside this view in a layout go into the wrapped view when it is a
	 * ViewGroup.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
		mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final void setOnPullEventListener(OnPullEventListener<T> listener) {
		mOnPullEventListener = listener;
	}

	/**
	 * The labels of the header (includeStart) and/or the footer (includeEnd), changed together.
	 */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		final boolean start = includeStart;
		final boolean end = includeEnd;
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence pullLabel) {
				if (start) {
					mHeaderLayout.setPullLabel(pullLabel);
				}
				if (end) {
					mFooterLayout.setPullLabel(pullLabel);
				}
			}
		};
	}

	/** Shows the time of this call as the last update, under the labels of both rows. */
	public void updateTitle() {
		CharSequence label = getContext().getString(R.string.abs__update_time) + " "
				+ DateFormat.format("HH:mm:ss", System.currentTimeMillis());
		mHeaderLayout.setLastUpdatedLabel(label);
		mFooterLayout.setLastUpdatedLabel(label);
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	/** Ends a refresh: the header or footer slides out of sight again. */
	public final void onRefreshComplete() {
		if (mState != State.RESET) {
			setState(State.RESET);
		}
	}

	// ---- layout: the header and footer sit just outside the visible area

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		post(new Runnable() {
			@Override
			public void run() {
				refreshLoadingViewsSize();
			}
		});
	}

	/**
	 * The wrapped view takes the full height of this view and the two rows lie in the negative
	 * padding above and below it.
	 */
	private void refreshLoadingViewsSize() {
		int headerHeight = mHeaderLayout.getMeasuredHeight();
		int footerHeight = mFooterLayout.getMeasuredHeight();
		LayoutParams params = (LayoutParams) mRefreshableView.getLayoutParams();
		if (params.height != getHeight() || getPaddingTop() != -headerHeight
				|| getPaddingBottom() != -footerHeight) {
			params.height = getHeight();
			params.weight = 0;
			setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
			requestLayout();
		}
	}

	// ---- touch

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (mState == State.REFRESHING && !mScrollingWhileRefreshingEnabled) {
			return true;
		}
		if (mMode == Mode.DISABLED || mState == State.REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mInitialMotionY = mLastMotionY = event.getY();
				mIsBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float diff = event.getY() - mLastMotionY;
				if (Math.abs(diff) > mTouchSlop) {
					if (diff > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
						mLastMotionY = event.getY();
						mIsBeingDragged = true;
						mCurrentMode = Mode.PULL_FROM_START;
					} else if (diff < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
						mLastMotionY = event.getY();
						mIsBeingDragged = true;
						mCurrentMode = Mode.PULL_FROM_END;
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				mIsBeingDragged = false;
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mState == State.REFRESHING) {
			return !mScrollingWhileRefreshingEnabled;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mInitialMotionY = mLastMotionY = event.getY();
				return mMode != Mode.DISABLED;
			case MotionEvent.ACTION_MOVE:
				if (mIsBeingDragged) {
					mLastMotionY = event.getY();
					pullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					if (mState == State.RELEASE_TO_REFRESH) {
						setState(State.REFRESHING);
					} else {
						setState(State.RESET);
					}
					return true;
				}
				break;
		}
		return false;
	}

	/** Moves the rows with the finger, at half its distance. */
	private void pullEvent() {
		int scroll;
		int rowHeight;
		if (mCurrentMode == Mode.PULL_FROM_START) {
			scroll = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			rowHeight = mHeaderLayout.getHeight();
		} else {
			scroll = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			rowHeight = mFooterLayout.getHeight();
		}
		scrollTo(0, scroll);
		if (scroll != 0) {
			State state = Math.abs(scroll) >= rowHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
			if (state != mState) {
				setState(state);
			}
		}
	}

	private void setState(State state) {
		mState = state;
		LoadingLayout row = mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
		switch (state) {
			case RESET:
				mHeaderLayout.reset();
				mFooterLayout.reset();
				smoothScrollTo(0);
				break;
			case PULL_TO_REFRESH:
				row.pullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				row.releaseToRefresh();
				break;
			case REFRESHING:
				row.refreshing();
				smoothScrollTo(mCurrentMode == Mode.PULL_FROM_START ? -mHeaderLayout.getHeight()
						: mFooterLayout.getHeight());
				callRefreshListener();
				break;
		}
		if (mOnPullEventListener != null) {
			mOnPullEventListener.onPullEvent(this, mState, mCurrentMode);
		}
	}

	private void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private void smoothScrollTo(int y) {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
		}
		mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
		mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}
}
