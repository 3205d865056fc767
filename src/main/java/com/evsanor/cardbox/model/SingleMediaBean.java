package com.evsanor.cardbox.model;

/**
 * 单个视频/图片卡片
 */
public class SingleMediaBean extends CardBaseBean {
    private String title;
    private String imageUrl;
    private String srcUrl;
    private String linkType;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    public String getLinkType() {
        return linkType;
    }
}
