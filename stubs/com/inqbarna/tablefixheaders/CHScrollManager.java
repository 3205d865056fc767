/*
 * Stand-in for com.inqbarna.tablefixheaders.CHScrollManager, the scroll manager of the vendor's
 * table code shipped next to CHScrollView (not served by any registry). Written from its callers
 * (CHScrollView, SortableTitleRow, CHScrollAdapter and the market lists): it keeps the title row and
 * the item rows of a table scrolling sideways together. The row the user touches (setTouchView)
 * leads, and every scroll of it moves all the others to the same x; the OnScrollChangedListener
 * hears each scroll.
 */
package com.inqbarna.tablefixheaders;

import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class CHScrollManager {

	public interface OnScrollChangedListener {
		void onScrollChanged(int x, int y);
	}

	private final List<CHScrollView> mTitleViews = new ArrayList<CHScrollView>();
	private final List<CHScrollView> mItemViews = new ArrayList<CHScrollView>();
	private HorizontalScrollView mTouchView;
	private OnScrollChangedListener mOnScrollChangedListener;
	private int mScrollX;

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		mOnScrollChangedListener = listener;
	}

	/** Adds the title row. */
	public void addTitleView(CHScrollView titleView) {
		addView(mTitleViews, titleView);
	}

	/** Adds an item row; it starts at the table's current scroll position. */
	public void addItemView(CHScrollView itemView) {
		addView(mItemViews, itemView);
	}

	private void addView(List<CHScrollView> views, final CHScrollView view) {
		if (!views.contains(view)) {
			views.add(view);
		}
		view.setManager(this);
		if (mScrollX != 0) {
			view.post(new Runnable() {
				@Override
				public void run() {
					view.scrollTo(mScrollX, 0);
				}
			});
		}
	}

	/** Makes this row the one that leads the others. */
	public void setTouchView(HorizontalScrollView touchView) {
		mTouchView = touchView;
	}

	public HorizontalScrollView getTouchView() {
		return mTouchView;
	}

	/**
	 * True when a row may take a touch: some row of the table is wider than its view and so can
	 * scroll sideways.
	 */
	public boolean isTouchAllowed() {
		for (CHScrollView view : mTitleViews) {
			if (canScroll(view)) {
				return true;
			}
		}
		for (CHScrollView view : mItemViews) {
			if (canScroll(view)) {
				return true;
			}
		}
		return false;
	}

	private static boolean canScroll(HorizontalScrollView view) {
		if (view.getChildCount() == 0) {
			return false;
		}
		View child = view.getChildAt(0);
		return child.getWidth() > view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
	}

	/** Tells the listener of a row's scroll. */
	public void notifyScrollChanged(int x, int y) {
		if (mOnScrollChangedListener != null) {
			mOnScrollChangedListener.onScrollChanged(x, y);
		}
	}

	/** The leading row moved: every other row follows to the same x. */
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		mScrollX = l;
		for (CHScrollView view : mTitleViews) {
			if (view != mTouchView) {
				view.scrollTo(l, t);
			}
		}
		for (CHScrollView view : mItemViews) {
			if (view != mTouchView) {
				view.scrollTo(l, t);
			}
		}
	}
}
