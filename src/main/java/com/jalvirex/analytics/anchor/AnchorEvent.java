/*
 * A Parcelable record of a view selected for visual event tracking: its page, text, position,
 * size, descriptions and path digest, all held as strings. Values are set with setters, and only
 * the activity name has a getter. The parcel constructor reads the nine fields in the order
 * writeToParcel writes them, so the two must change together.
 */
package com.jalvirex.analytics.anchor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可视化埋点圈选的控件: 所在页面、控件文字、位置大小、页面与控件描述，以及控件路径的md5(xPath)
 */
public class AnchorEvent implements Parcelable {

    /**
     * 所在页面的Activity类名，即页面的原始名称
     */
    private String activityName;
    private String viewText;
    private String x;
    private String y;
    private String width;
    private String height;
    private String pageInfo;
    private String viewInfo;
    private String xPath;

    public AnchorEvent() {
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * The only getter, and it returns activityName.
     */
    public String getOriginalName() {
        return activityName;
    }

    public void setViewText(String viewText) {
        this.viewText = viewText;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setViewInfo(String viewInfo) {
        this.viewInfo = viewInfo;
    }

    public void setXPath(String xPath) {
        this.xPath = xPath;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityName);
        dest.writeString(viewText);
        dest.writeString(x);
        dest.writeString(y);
        dest.writeString(width);
        dest.writeString(height);
        dest.writeString(pageInfo);
        dest.writeString(viewInfo);
        dest.writeString(xPath);
    }

    /**
     * Reads field by field in writeToParcel's order; a field added to one method and not the other
     * shifts every later value.
     */
    protected AnchorEvent(Parcel in) {
        activityName = in.readString();
        viewText = in.readString();
        x = in.readString();
        y = in.readString();
        width = in.readString();
        height = in.readString();
        pageInfo = in.readString();
        viewInfo = in.readString();
        xPath = in.readString();
    }

    /**
     * Parcel readers use this to rebuild instances, and newArray supplies typed arrays for
     * parcelled lists.
     */
    public static final Creator<AnchorEvent> CREATOR = new Creator<AnchorEvent>() {
        @Override
        public AnchorEvent createFromParcel(Parcel source) {
            return new AnchorEvent(source);
        }

        @Override
        public AnchorEvent[] newArray(int size) {
            return new AnchorEvent[size];
        }
    };
}
