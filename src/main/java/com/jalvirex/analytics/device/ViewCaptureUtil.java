/*
 * Finds the clickable view under a screen point in an activity's window and records a
 * slash-separated path to it. findViewAt starts a depth-first walk from the decor view. Each
 * ViewGroup adds its class name, each leaf checks its touchables, and the first hit ends the walk.
 * The result is stored in the shared static viewPath.
 */
package com.jalvirex.analytics.device;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewCaptureUtil {


    public static String viewPath = "";
    final static String TAG = "ViewCaptureUtil";

    static ArrayList<String> pathHistory = new ArrayList<>();

    public static View findViewAt(Activity activity, int x, int y) {
        Log.d(TAG, "activity= " + activity);
        Log.d(TAG, "Window = " + activity.getWindow());
        View rootView = activity.getWindow().getDecorView();
        StringBuilder builder = new StringBuilder();
        View result = null;
        // Cleared first, so a search that finds nothing leaves an empty path rather than the
        // previous one.
        ViewCaptureUtil.viewPath = "";
        result = findViewInTree(rootView, x, y, builder, 0);
        return result;
    }

    private static View findViewInTree(View root, int x, int y, StringBuilder builder, int childIndex) {

        View result = null;

        if (root instanceof ViewGroup) {
            // mark lets this group's segment be removed when none of its children hits, so each
            // sibling subtree starts from the same prefix.
            int mark = builder.length();
            builder.append(root.getClass().getCanonicalName()).append("/");
            ViewGroup parent = (ViewGroup) root;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                result = findViewInTree(child, x, y, builder, i);

                if (result != null) {
                    return result;
                }

            }
            builder.setLength(mark);
        } else {

            result = findTouchableAt(root, x, y);

            if (result != null) {
                // The leaf segment ends with the index of the leaf in its parent. For example, a
                // Button at index 2 ends the path with its class name and /2.
                builder.append(result.getClass().getCanonicalName()).append("/")
                        .append(childIndex);

                viewPath = builder.toString();
                Log.e(TAG, "sViewPath = " + viewPath);
            }
        }
        return result;
    }

    private static View findTouchableAt(View root, int x, int y) {
        ArrayList<View> touchables = root.getTouchables();
        for (final View touchable : touchables) {
            if (hitTest(touchable, x, y)) {
                return touchable;
            }
        }

        return null;
    }

    private static boolean hitTest(View touchable, int x, int y) {
        int[] xy = new int[2];
        touchable.getLocationOnScreen(xy);
        final int left = xy[0];
        final int top = xy[1];
        final int right = left + touchable.getMeasuredWidth();
        final int bottom = top + touchable.getMeasuredHeight();

        // Edges are inclusive, so x equal to left plus the measured width still hits; both the
        // point and the bounds are in screen coordinates.
        return touchable.isClickable() &&
                y >= top &&
                y <= bottom &&
                x >= left &&
                x <= right;
    }
}
