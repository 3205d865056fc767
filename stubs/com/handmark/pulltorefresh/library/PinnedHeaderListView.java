/*
 * Stand-in for com.handmark.pulltorefresh.library.PinnedHeaderListView of the Android-PullToRefresh
 * fork this app was built with (not served by any registry). Written from its callers: a ListView for
 * a SectionedBaseAdapter that shows the header of the section at the top in a float view of the
 * caller's layout (setFloatView), pushed up by the next header as it arrives; refreshFloatView()
 * redraws that floating header after the data changed. Its OnItemClickListener reports taps as
 * (section, item): onItemClick for an item, onSectionClick for a section header.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Item taps as section and index in the section (onItemClick), header taps as section
	 * (onSectionClick). Taps on the list's own header or footer views are not reported.
	 */
	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

		public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

		public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
			PinnedHeaderListView listView = (PinnedHeaderListView) parent;
			SectionedBaseAdapter adapter = listView.mSectionedAdapter;
			int position = rawPosition - listView.getHeaderViewsCount();
			if (adapter == null || position < 0 || position >= adapter.getCount()) {
				return;
			}
			int section = adapter.getSectionForPosition(position);
			int item = adapter.getPositionInSectionForPosition(position);
			if (item < 0) {
				onSectionClick(parent, view, section, id);
			} else {
				onItemClick(parent, view, section, item, id);
			}
		}
	}

	private SectionedBaseAdapter mSectionedAdapter;
	private AbsListView.OnScrollListener mOnScrollListener;
	private ViewGroup mFloatRoot;
	private View mFloatHeader;
	private int mFloatSection = -1;

	public PinnedHeaderListView(Context context) {
		super(context);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	/**
	 * The view of the caller's layout (a ViewGroup lying over the top of the list) that holds the
	 * floating section header.
	 */
	public void setFloatView(View floatRoot) {
		mFloatRoot = (ViewGroup) floatRoot;
		mFloatHeader = null;
		mFloatSection = -1;
		updateFloatView();
	}

	/** Draws the floating header again, e.g. after notifyDataSetChanged. */
	public void refreshFloatView() {
		mFloatSection = -1;
		updateFloatView();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mSectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		mFloatHeader = null;
		mFloatSection = -1;
		super.setAdapter(adapter);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		super.setOnItemClickListener(listener);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		updateFloatView();
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private void updateFloatView() {
		if (mFloatRoot == null) {
			return;
		}
		SectionedBaseAdapter adapter = mSectionedAdapter;
		int position = getFirstVisiblePosition() - getHeaderViewsCount();
		int section = adapter == null || position < 0 ? -1 : adapter.getSectionForPosition(position);
		if (section < 0 || adapter.isHideFloatView()) {
			mFloatRoot.setVisibility(View.GONE);
			return;
		}
		mFloatRoot.setVisibility(View.VISIBLE);
		if (section != mFloatSection || mFloatHeader == null) {
			View header = adapter.getSectionHeaderView(section, mFloatHeader, mFloatRoot, null);
			if (header != mFloatHeader) {
				mFloatRoot.removeAllViews();
				mFloatRoot.addView(header);
				mFloatHeader = header;
			}
			mFloatSection = section;
			adapter.currentHeaderFloatView(header);
		}
		// The next section's header pushes the floating one up as it reaches it.
		float translation = 0;
		int nextHeader = adapter.getPositionForSection(section + 1) + getHeaderViewsCount();
		int childIndex = nextHeader - getFirstVisiblePosition();
		if (section + 1 < adapter.getSectionCount() && childIndex > 0 && childIndex < getChildCount()) {
			int top = getChildAt(childIndex).getTop();
			if (top < mFloatRoot.getHeight()) {
				translation = top - mFloatRoot.getHeight();
			}
		}
		mFloatRoot.setTranslationY(translation);
	}
}
