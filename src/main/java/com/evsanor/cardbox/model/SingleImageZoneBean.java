package com.evsanor.cardbox.model;

/**
 * 单张图片卡片
 */
public class SingleImageZoneBean extends CardBaseBean {
    private String title;
    private String imageUrl;
    private String srcUrl;
    private boolean hasNativeTitle;
    private int userType;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    public boolean isHasNativeTitle() {
        return hasNativeTitle;
    }

    public int getUserType() {
        return userType;
    }
}
