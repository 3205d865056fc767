package com.evsanor.cardbox.model;

import java.util.List;

/**
 * 轮播图(可含视频)卡片
 */
public class RollMediaBean extends CardBaseBean {
    private int intervalTime;
    private List<RollBannersBean> rollBanners;

    public int getIntervalTime() {
        return intervalTime;
    }

    public List<RollBannersBean> getRollBanners() {
        return rollBanners;
    }

    /**
     * 一张轮播图
     */
    public static class RollBannersBean {
        private String title;
        private String content;
        private String imageUrl;
        private String srcUrl;
        private String linkType;
        private String startTime;
        private String endTime;
        private boolean hasNativeTitle;
        private int userType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getSrcUrl() {
            return srcUrl;
        }

        public void setSrcUrl(String srcUrl) {
            this.srcUrl = srcUrl;
        }

        public String getLinkType() {
            return linkType;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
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
