/*
 * Each method fills a JSONObject and returns its string form, turning the checked JSONException
 * into an unchecked one.
 */
package com.jalvirex.analytics.device;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可视化埋点时描述页面和控件的json
 */
public class ViewInfoUtil {

    /**
     * 页面: Activity类名与标题
     */
    public static String getPageInfo(Activity activity) {
        JSONObject info = new JSONObject();
        try {
            // For an anonymous or local class getCanonicalName is null, and JSONObject.put with a
            // null value drops the key, so "activity" can be missing.
            info.put("activity", activity.getClass().getCanonicalName());
            // String.valueOf turns a null title into the text "null" rather than omitting the
            // field.
            info.put("title", String.valueOf(activity.getTitle()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info.toString();
    }

    /**
     * 控件: 类名、资源id名与文字
     */
    public static String getViewInfo(View view) {
        JSONObject info = new JSONObject();
        try {
            info.put("class", view.getClass().getCanonicalName());
            String idName = "";
            // A view without an id gets an empty id name.
            if (view.getId() != View.NO_ID) {
                try {
                    idName = view.getResources().getResourceEntryName(view.getId());
                } catch (Resources.NotFoundException e) {
                    // An id with no resource entry, such as one generated at runtime, falls back
                    // to its decimal number.
                    idName = String.valueOf(view.getId());
                }
            }
            info.put("id", idName);
            if (view instanceof TextView) {
                // Only TextView and its subclasses, buttons and edit fields included, add a text
                // field.
                info.put("text", ((TextView) view).getText().toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info.toString();
    }
}
