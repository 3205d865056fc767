/*
 * Stand-in for com.handmark.pulltorefresh.library.SectionedBaseAdapter of the Android-PullToRefresh
 * fork this app was built with (not served by any registry). Written from its 12 subclasses: a list
 * adapter made of sections, each a header row followed by its items. The flat list position of every
 * row is mapped to (section, item); a header row has item -1. The section header is also what
 * PinnedHeaderListView shows floating above the list (isHideFloatView, currentHeaderFloatView).
 */
package com.handmark.pulltorefresh.library;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {

	/** Tap on an item row: its section, its index in the section and the row view. */
	public interface OnItemListClickListener {
		void onClick(int section, int item, View v);
	}

	private OnItemListClickListener mOnItemListClickListener;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	/**
	 * The header row of a section. The list passes a null bundle; the floating copy above the list
	 * is made by the same call.
	 */
	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle bundle);

	/** True when no floating section header should be shown above the list. */
	public abstract boolean isHideFloatView();

	/** Called with the section header view each time it is shown floating above the list. */
	public abstract void currentHeaderFloatView(View floatView);

	public int getItemViewType(int section, int position) {
		return 0;
	}

	public int getItemViewTypeCount() {
		return 1;
	}

	public void setOnItemListClickListener(OnItemListClickListener listener) {
		mOnItemListClickListener = listener;
	}

	// ---- flat positions

	/** The section of the row at this flat position, or -1 past the end. */
	public final int getSectionForPosition(int position) {
		int start = 0;
		for (int section = 0, count = getSectionCount(); section < count; section++) {
			int end = start + 1 + getCountForSection(section);
			if (position >= start && position < end) {
				return section;
			}
			start = end;
		}
		return -1;
	}

	/** The index in its section of the item at this flat position; -1 for a header row. */
	public final int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int section = 0, count = getSectionCount(); section < count; section++) {
			int end = start + 1 + getCountForSection(section);
			if (position >= start && position < end) {
				return position - start - 1;
			}
			start = end;
		}
		return -1;
	}

	public final boolean isSectionHeader(int position) {
		return getSectionForPosition(position) >= 0 && getPositionInSectionForPosition(position) == -1;
	}

	/** The flat position of a section's header row. */
	public final int getPositionForSection(int section) {
		int position = 0;
		for (int i = 0; i < section; i++) {
			position += 1 + getCountForSection(i);
		}
		return position;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (int section = 0, sections = getSectionCount(); section < sections; section++) {
			count += 1 + getCountForSection(section);
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int item = getPositionInSectionForPosition(position);
		return item < 0 ? null : getItem(getSectionForPosition(position), item);
	}

	@Override
	public long getItemId(int position) {
		int item = getPositionInSectionForPosition(position);
		return item < 0 ? -1 : getItemId(getSectionForPosition(position), item);
	}

	@Override
	public int getViewTypeCount() {
		return getItemViewTypeCount() + 1;
	}

	/** Item rows use their own types; header rows use the last type. */
	@Override
	public int getItemViewType(int position) {
		int item = getPositionInSectionForPosition(position);
		if (item < 0) {
			return getItemViewTypeCount();
		}
		return getItemViewType(getSectionForPosition(position), item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int section = getSectionForPosition(position);
		final int item = getPositionInSectionForPosition(position);
		if (item < 0) {
			return getSectionHeaderView(section, convertView, parent, null);
		}
		View view = getItemView(section, item, convertView, parent);
		if (mOnItemListClickListener != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemListClickListener != null) {
						mOnItemListClickListener.onClick(section, item, v);
					}
				}
			});
		}
		return view;
	}
}
