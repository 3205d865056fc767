/*
 * Menu configuration for the "me" page: a list of menu groups, each with a title and its menu
 * items. Like ItemGroupModel it has getters only. Its item class repeats the same twelve fields,
 * but the group class is MainMenuBean and the list is named mainMenu, so the two models cannot be
 * swapped for each other.
 */
package com.evsanor.me.model;

import java.util.List;

/**
 * "我的"页菜单配置(meConfig/mainMenuConfig)
 */
public class MeItemGroupModel {
    /**
     * Null unless filled; each MainMenuBean's groupItems may be null too.
     */
    private List<MainMenuBean> mainMenu;

    public List<MainMenuBean> getMainMenu() {
        return mainMenu;
    }

    /**
     * 一组菜单：标题与菜单项
     */
    public static class MainMenuBean {
        private String groupTitle;
        private List<GroupItemsBean> groupItems;

        public String getGroupTitle() {
            return groupTitle;
        }

        public List<GroupItemsBean> getGroupItems() {
            return groupItems;
        }

        /**
         * 一个菜单项
         */
        public static class GroupItemsBean {
            /**
             * Nothing in this class makes uniqueId non-null or unique across items.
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
             * The int and boolean fields default to 0 and false, rather than null, when left
             * unfilled.
             */
            private int userType;
            private String webUrl1;
            private String webUrl2;
            private boolean hasNativeTitle;

            public String getUniqueId() {
                return uniqueId;
            }

            public String getTitle() {
                return title;
            }

            public String getTwTitle() {
                return twTitle;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getIconUrlSel() {
                return iconUrlSel;
            }

            public String getGoType() {
                return goType;
            }

            public String getGoodsCode() {
                return goodsCode;
            }

            public String getMarketCode() {
                return marketCode;
            }

            public int getUserType() {
                return userType;
            }

            public String getWebUrl1() {
                return webUrl1;
            }

            public String getWebUrl2() {
                return webUrl2;
            }

            public boolean isHasNativeTitle() {
                return hasNativeTitle;
            }
        }
    }
}
