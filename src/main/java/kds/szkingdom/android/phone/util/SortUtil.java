package kds.szkingdom.android.phone.util;

import java.util.List;

/**
 * Reorders lists in place for the drag-sort list.
 */
public class SortUtil {

	/** Moves the item at from to position to; the items between shift by one. */
	public static <T> void sortDragForList(List<T> list, int from, int to) {
		if (from == to || from < 0 || from >= list.size() || to < 0 || to >= list.size()) {
			return;
		}
		T item = list.remove(from);
		list.add(to, item);
	}

	/** Moves the item at position to the top of the list. */
	public static <T> void setItem2Top(List<T> list, int position) {
		sortDragForList(list, position, 0);
	}
}
