/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView1 of the Android-PullToRefresh
 * fork this app was built with (not served by any registry). Written from its callers
 * (KDS_ListBasebaseView and the news views on it): a PinnedHeaderListView whose first header row is
 * a refresh row. Pulled down from the top of the list and released far enough, or started with
 * setRefreshing(), it shows "refreshing" and calls the OnRefreshListener; onRefreshCompleteWithTime() or
 * onRefreshComplete() close it again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import custom.szkingdom2014.android.phone.R;

public class PullToRefreshListView1 extends PinnedHeaderListView {

	public interface OnRefreshListener {
		/** Refresh the data. */
		void onRefresh();
	}

	private static final float FRICTION = 2.0f;

	private final LoadingLayout mRefreshRow;
	private final int mBasePadding;
	private OnRefreshListener mOnRefreshListener;
	private boolean mRefreshing;
	private boolean mPulling;
	private boolean mReleaseToRefresh;
	private float mStartY;

	public PullToRefreshListView1(Context context) {
		this(context, null);
	}

	public PullToRefreshListView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshRow = new LoadingLayout(context, false);
		mBasePadding = mRefreshRow.getPaddingTop();
		addHeaderView(mRefreshRow, null, false);
		setShownHeight(0);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/** Shows the refresh row as refreshing and calls the listener. */
	public void setRefreshing() {
		setSelection(0);
		startRefreshing();
	}

	/** The refresh has finished: notes the time under the label and closes the row. */
	public void onRefreshCompleteWithTime() {
		mRefreshRow.setLastUpdatedLabel(getContext().getString(R.string.abs__update_time) + " "
				+ DateFormat.format("HH:mm:ss", System.currentTimeMillis()));
		onRefreshComplete();
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mRefreshRow.reset();
		setShownHeight(0);
	}

	private void startRefreshing() {
		mRefreshing = true;
		mRefreshRow.refreshing();
		setShownHeight(rowHeight());
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	/** The full height of the refresh row when shown: its content and both paddings. */
	private int rowHeight() {
		int content = 0;
		for (int i = 0; i < mRefreshRow.getChildCount(); i++) {
			View child = mRefreshRow.getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			content = Math.max(content, child.getMeasuredHeight());
		}
		return content + 2 * mBasePadding;
	}

	/** Shows this many pixels of the refresh row, through its top padding; 0 hides it. */
	private void setShownHeight(int height) {
		mRefreshRow.setPadding(mRefreshRow.getPaddingLeft(), mBasePadding + height - rowHeight(),
				mRefreshRow.getPaddingRight(), mBasePadding);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mStartY = ev.getY();
				mPulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float distance = (ev.getY() - mStartY) / FRICTION;
				if (!mPulling && distance > 0 && getFirstVisiblePosition() == 0 && getChildCount() > 0
						&& getChildAt(0).getTop() >= getPaddingTop()) {
					mPulling = true;
				}
				if (mPulling) {
					setShownHeight(Math.max(0, Math.round(distance)));
					boolean release = distance >= rowHeight();
					if (release != mReleaseToRefresh) {
						mReleaseToRefresh = release;
						if (release) {
							mRefreshRow.releaseToRefresh();
						} else {
							mRefreshRow.pullToRefresh();
						}
					}
					if (distance > 0) {
						return true;
					}
					mPulling = false;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mPulling) {
					mPulling = false;
					if (mReleaseToRefresh) {
						mReleaseToRefresh = false;
						startRefreshing();
					} else {
						onRefreshComplete();
					}
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				break;
		}
		return super.onTouchEvent(ev);
	}
}
