/*
 * Builds the row and drop-down views of a drag-sort cursor adapter by inflating the layout ids
 * held in its fields, sharing one lazily created inflater.
 */
package kds.fennovik.abs.android.dslv;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kds.szkingdom.abs.android.dslv.DragSortCursorAdapter;

/**
 * This class is analog of {@link android.widget.ResourceCursorAdapter}.
 */
public abstract class ResourceDragSortCursorAdapter extends DragSortCursorAdapter {
    private LayoutInflater mInflater;
    private int mLayout;
    private int mDropDownLayout;

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The inflater comes from the first context passed in and is reused for every later row
        // and drop-down view.
        if (mInflater == null) mInflater = LayoutInflater.from(context);
        // attachToRoot is false, so the parent only supplies layout params and the caller attaches
        // the view.
        return mInflater.inflate(mLayout, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        if (mInflater == null) mInflater = LayoutInflater.from(context);
        return mInflater.inflate(mDropDownLayout, parent, false);
    }

	@SuppressWarnings("deprecation")
	protected ResourceDragSortCursorAdapter() {
        super(null , null);
    }
}
