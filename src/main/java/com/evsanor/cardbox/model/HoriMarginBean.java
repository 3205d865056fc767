package com.evsanor.cardbox.model;

import java.util.List;

/**
 * 横向滑动宫格卡片
 */
public class HoriMarginBean extends CardBaseBean {
    private List<ScrollGridBean> scrollGrid;

    public List<ScrollGridBean> getScrollGrid() {
        return scrollGrid;
    }

    /**
     * 一格：功能id、标题、副标题、图片
     */
    public static class ScrollGridBean {
        private String uniqueId;
        private String title;
        private String subTitle;
        private String imageUrl;

        public String getUniqueId() {
            return uniqueId;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
