/*
 * Card bean for one small-image template, holding an image URL, title and source addresses, a
 * native-title flag, a user type and an interval, on top of the type and scales inherited from
 * CardBaseBean.
 */
package com.evsanor.cardbox.model;

/**
 * 1.掘金小图模板1
 */

public class NuggetsBean1 extends CardBaseBean {
    private String titleUrl;
    private String srcUrl;
    /**
     * The primitive fields default to false and 0 until set, so a missing value cannot be told
     * apart from an explicit zero.
     */
    private boolean hasNativeTitle;
    private int userType;
    private String imageUrl;
    private int intervalTime;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public boolean isHasNativeTitle() {
        return hasNativeTitle;
    }

    public void setHasNativeTitle(boolean hasNativeTitle) {
        this.hasNativeTitle = hasNativeTitle;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
