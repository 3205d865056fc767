package com.evsanor.cardbox.model;

import java.util.List;

/**
 * 轮播图片卡片
 */
public class RollImageZoneBean extends CardBaseBean {
    private String title;
    private int intervalTime;
    private List<RollBannersBean> rollBanners;

    public String getTitle() {
        return title;
    }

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
}
