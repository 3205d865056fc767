package com.evsanor.cardbox.model;

import java.util.List;

/**
 * 滚动新闻卡片
 */
public class NuggetsBean extends CardBaseBean {
    private String imageUrl;
    private int intervalTime;
    private List<RollViewsBean> rollViews;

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

    public List<RollViewsBean> getRollViews() {
        return rollViews;
    }

    public void setRollViews(List<RollViewsBean> rollViews) {
        this.rollViews = rollViews;
    }

    /**
     * 一条滚动新闻
     */
    public static class RollViewsBean {
        private String title;
        private String srcUrl;
        private boolean hasNativeTitle;
        private int userType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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
}
