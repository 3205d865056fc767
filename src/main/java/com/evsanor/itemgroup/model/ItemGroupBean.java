/*
 * Data model for function groups: a top-level list of groups, each with a title and a list of
 * items. Each item holds an id, titles, icons, navigation and market codes, a user type and two
 * web urls. The home page passes the config's group model to the shortcut helper.
 */
package com.evsanor.itemgroup.model;

import java.util.List;

/**
 * 功能分组配置(itemGroup)：各分组及其中的功能项
 */
public class ItemGroupBean {
    /**
     * This class has no setter for the list, so it stays null unless it is filled from outside.
     */
    private List<GroupBean> itemGroup;

    public List<GroupBean> getItemGroup() {
        return itemGroup;
    }

    /**
     * 一个分组：标题与功能项
     */
    public static class GroupBean {
        private String groupTitle;
        /**
         * Unlike the title, the item list can be replaced through setGroupItems after loading.
         */
        private List<GroupItemsBean> groupItems;

        public String getGroupTitle() {
            return groupTitle;
        }

        public List<GroupItemsBean> getGroupItems() {
            return groupItems;
        }

        public void setGroupItems(List<GroupItemsBean> groupItems) {
            this.groupItems = groupItems;
        }

        /**
         * 一个功能项
         */
        public static class GroupItemsBean {
            /**
             * uniqueId has no setter, so it keeps the value the item was built with, while the
             * other fields can be edited.
             */
            private String uniqueId;
            private String title;
            private String twTitle;
            private String iconUrl;
            private String iconUrlSel;
            private String goType;
            private String goodsCode;
            private String marketCode;
            /**
             * An int field, so it is 0 when never set.
             */
            private int userType;
            /**
             * openCardItem looks for srcUrl, not these names, so an item that reaches it with only
             * webUrl1 or webUrl2 opens a page only through its uniqueId.
             */
            private String webUrl1;
            private String webUrl2;
            /**
             * Same field name as in DescoverBean, so openCardItem's lookup of hasNativeTitle by
             * name reads it from either bean; defaults to false.
             */
            private boolean hasNativeTitle;

            public String getUniqueId() {
                return uniqueId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTwTitle() {
                return twTitle;
            }

            public void setTwTitle(String twTitle) {
                this.twTitle = twTitle;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public String getIconUrlSel() {
                return iconUrlSel;
            }

            public void setIconUrlSel(String iconUrlSel) {
                this.iconUrlSel = iconUrlSel;
            }

            public String getGoType() {
                return goType;
            }

            public void setGoType(String goType) {
                this.goType = goType;
            }

            public String getGoodsCode() {
                return goodsCode;
            }

            public void setGoodsCode(String goodsCode) {
                this.goodsCode = goodsCode;
            }

            public String getMarketCode() {
                return marketCode;
            }

            public void setMarketCode(String marketCode) {
                this.marketCode = marketCode;
            }

            public int getUserType() {
                return userType;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }

            public String getWebUrl1() {
                return webUrl1;
            }

            public void setWebUrl1(String webUrl1) {
                this.webUrl1 = webUrl1;
            }

            public String getWebUrl2() {
                return webUrl2;
            }

            public void setWebUrl2(String webUrl2) {
                this.webUrl2 = webUrl2;
            }

            public boolean isHasNativeTitle() {
                return hasNativeTitle;
            }

            public void setHasNativeTitle(boolean hasNativeTitle) {
                this.hasNativeTitle = hasNativeTitle;
            }
        }
    }
}
