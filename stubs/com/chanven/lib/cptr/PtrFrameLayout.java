/*
 * Stand-in for com.chanven.lib.cptr.PtrFrameLayout of chanven's Cube-Ultra-Ptr (not served by any
 * registry). Written from its callers (YtFaxianMainFragment, YtFaxianMainSherlockFragment,
 * YtSmileyPtrFrameLayout): a layout of one content view with a header (setHeaderView) above it. When
 * the PtrHandler allows it, dragging the content down pulls the header in; released past the header's
 * height (or on autoRefresh) the refresh begins and the header stays until refreshComplete. The
 * PtrUIHandlers hear each stage and every move.
 */
package com.chanven.lib.cptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.chanven.lib.cptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves its header and content through the pull, prepare, loading and complete stages, but reads
 * none of the library's XML attributes (resistance, refresh ratio, durations, header and content
 * ids), because the constructors pass attrs only to ViewGroup. Resistance and durations are fixed
 * constants instead, and the header must be set through setHeaderView.
 */
public class PtrFrameLayout extends ViewGroup {
	public static final byte PTR_STATUS_INIT = 1;
	public static final byte PTR_STATUS_PREPARE = 2;
	public static final byte PTR_STATUS_LOADING = 3;
	public static final byte PTR_STATUS_COMPLETE = 4;

	private static final float RESISTANCE = 1.7f;
	private static final int DURATION_TO_CLOSE = 200;
	private static final int DURATION_TO_HEADER = 250;

	private View mHeaderView;
	private View mContent;
	private PtrHandler mPtrHandler;
	private final List<PtrUIHandler> mPtrUIHandlers = new ArrayList<PtrUIHandler>();
	private final PtrIndicator mPtrIndicator = new PtrIndicator();
	private byte mStatus = PTR_STATUS_INIT;
	private ValueAnimator mAnimator;

	private final int mTouchSlop;
	private float mTouchY;
	private int mTouchPos;
	private boolean mIsBeingDragged;

	public PtrFrameLayout(Context context) {
		this(context, null);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPtrHandler(PtrHandler ptrHandler) {
		mPtrHandler = ptrHandler;
	}

	public void addPtrUIHandler(PtrUIHandler ptrUIHandler) {
		if (!mPtrUIHandlers.contains(ptrUIHandler)) {
			mPtrUIHandlers.add(ptrUIHandler);
		}
	}

	public void setHeaderView(View header) {
		if (mHeaderView != null) {
			removeView(mHeaderView);
		}
		mHeaderView = header;
		if (header.getLayoutParams() == null) {
			header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		addView(header);
	}

	public View getHeaderView() {
		return mHeaderView;
	}

	public View getContentView() {
		return mContent;
	}

	public boolean isRefreshing() {
		return mStatus == PTR_STATUS_LOADING;
	}

	/** Brings the header in and begins a refresh, as a pull would. */
	public void autoRefresh() {
		if (mStatus != PTR_STATUS_INIT) {
			return;
		}
		prepare();
		animateTo(headerHeight(), DURATION_TO_HEADER, new Runnable() {
			@Override
			public void run() {
				beginRefresh();
			}
		});
	}

	/** The refresh is done: the header slides out. */
	public void refreshComplete() {
		if (mStatus != PTR_STATUS_LOADING) {
			return;
		}
		mStatus = PTR_STATUS_COMPLETE;
		for (PtrUIHandler handler : mPtrUIHandlers) {
			handler.onUIRefreshComplete(this);
		}
		closeHeader();
	}

	// ---- children, measure and layout

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In this stub the first inflated child that is not the header becomes the content, and no
		// header is ever taken from XML. The library instead treats the first of two inflated
		// children as the header and the second as the content.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeaderView && mContent == null) {
				mContent = child;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (mContent != null) {
			measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
				height = mContent.getMeasuredHeight();
			}
		}
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mPtrIndicator.setHeaderHeight(mHeaderView.getMeasuredHeight());
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int offset = mPtrIndicator.getCurrentPosY();
		int width = r - l;
		if (mHeaderView != null) {
			int headerHeight = mHeaderView.getMeasuredHeight();
			mHeaderView.layout(0, offset - headerHeight, width, offset);
		}
		if (mContent != null) {
			mContent.layout(0, offset, width, offset + mContent.getMeasuredHeight());
		}
	}

	private int headerHeight() {
		if (mHeaderView != null && mHeaderView.getMeasuredHeight() == 0) {
			mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mPtrIndicator.setHeaderHeight(mHeaderView.getMeasuredHeight());
		}
		return mPtrIndicator.getHeaderHeight();
	}

	// ---- touch

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mTouchY = ev.getY();
				mTouchPos = mPtrIndicator.getCurrentPosY();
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
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mTouchY = ev.getY();
				mTouchPos = mPtrIndicator.getCurrentPosY();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged) {
					startDragIfPulled(ev);
				}
				if (mIsBeingDragged) {
					int pos = Math.max(0, mTouchPos + (int) ((ev.getY() - mTouchY) / RESISTANCE));
					if (mStatus == PTR_STATUS_INIT && pos > 0) {
						prepare();
					}
					moveTo(pos, true);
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

	/** A drag starts past the touch slop, downwards, when idle and allowed by the PtrHandler. */
	private void startDragIfPulled(MotionEvent ev) {
		float dy = ev.getY() - mTouchY;
		if (dy > mTouchSlop && mContent != null && mHeaderView != null
				&& (mStatus == PTR_STATUS_INIT || mStatus == PTR_STATUS_PREPARE)
				&& (mPtrHandler == null || mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView))) {
			mIsBeingDragged = true;
			mTouchY = ev.getY();
			mTouchPos = mPtrIndicator.getCurrentPosY();
		}
	}

	private void onRelease() {
		// In this stub a refresh begins once the pull reaches the header's full height. The
		// library by default waits until the pull reaches 1.2 times that height.
		if (mStatus == PTR_STATUS_PREPARE && mPtrIndicator.getCurrentPosY() >= headerHeight()) {
			animateTo(headerHeight(), DURATION_TO_HEADER, null);
			beginRefresh();
		} else if (mStatus == PTR_STATUS_LOADING) {
			animateTo(headerHeight(), DURATION_TO_HEADER, null);
		} else {
			closeHeader();
		}
	}

	// ---- stages

	private void prepare() {
		mStatus = PTR_STATUS_PREPARE;
		for (PtrUIHandler handler : mPtrUIHandlers) {
			handler.onUIRefreshPrepare(this);
		}
	}

	private void beginRefresh() {
		mStatus = PTR_STATUS_LOADING;
		for (PtrUIHandler handler : mPtrUIHandlers) {
			handler.onUIRefreshBegin(this);
		}
		if (mPtrHandler != null) {
			mPtrHandler.onRefreshBegin(this);
		}
	}

	private void closeHeader() {
		animateTo(0, DURATION_TO_CLOSE, new Runnable() {
			@Override
			public void run() {
				mStatus = PTR_STATUS_INIT;
				for (PtrUIHandler handler : mPtrUIHandlers) {
					handler.onUIReset(PtrFrameLayout.this);
				}
			}
		});
	}

	private void animateTo(int pos, int duration, final Runnable onEnd) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofInt(mPtrIndicator.getCurrentPosY(), pos);
		mAnimator.setDuration(duration);
		mAnimator.setInterpolator(new DecelerateInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				moveTo((Integer) animation.getAnimatedValue(), false);
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean mCanceled;

			@Override
			public void onAnimationCancel(Animator animation) {
				mCanceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mAnimator = null;
				if (!mCanceled && onEnd != null) {
					onEnd.run();
				}
			}
		});
		mAnimator.start();
	}

	private void moveTo(int pos, boolean isUnderTouch) {
		if (pos == mPtrIndicator.getCurrentPosY()) {
			return;
		}
		mPtrIndicator.setCurrentPos(pos);
		requestLayout();
		for (PtrUIHandler handler : mPtrUIHandlers) {
			handler.onUIPositionChange(this, isUnderTouch, mStatus, mPtrIndicator);
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
}
