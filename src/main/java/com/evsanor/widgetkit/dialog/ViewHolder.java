/*
 * Wraps a dialog's root view and caches its child views by id, so repeated lookups of the same id
 * come from the SparseArray instead of searching the view tree again.
 */
package com.evsanor.widgetkit.dialog;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    private View convertView;
    private SparseArray<View> views;

    private ViewHolder(View convertView) {
        this.convertView = convertView;
        views = new SparseArray<>();
    }

    public static ViewHolder create(View convertView) {
        return new ViewHolder(convertView);
    }

    // looks the view up once and caches it by id
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A failed search stores null, and get returns null again next time, so an id that is
            // missing from the layout is searched on every call.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment.
        return (T) view;
    }

    public void setOnClickListener2(int viewId, View.OnClickListener onClickListener) {
        View view = findView(viewId);
        view.setOnClickListener(onClickListener);
    }
}
