/*
 * Adds nothing to its base adapter: the single constructor passes the context and cursor through,
 * and the class stays abstract, so subclasses supply whatever the base leaves abstract.
 */
package kds.szkingdom.abs.android.dslv;

import android.content.Context;
import android.database.Cursor;

/**
 * 可拖动排序列表（DragSortListView）的 CursorAdapter：拖放后记下行的新次序，见
 * com.mobeta.android.dslv.DragSortCursorAdapter。
 */
public abstract class DragSortCursorAdapter extends com.mobeta.android.dslv.DragSortCursorAdapter {

	public DragSortCursorAdapter(Context context, Cursor cursor) {
		super(context, cursor);
	}
}
