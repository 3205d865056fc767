/*
 * Nested beans for paged shortcuts. The root holds a list of pages, each page holds a list of
 * shortcuts, and each shortcut holds titles, icons, codes, navigation fields and a unique id. The
 * shortcut fields are the same set HomePageConfig copies from server items onto saved items, with
 * the unique id as the key.
 */
package com.evsanor.cardbox.model;

import java.util.List;

public class RollShortcutBean {
    /**
     * The field name starts with a capital, unlike its accessors, so a mapper that goes by field
     * name, such as Gson, expects the key "RollPage".
     */
    private List<RollPageBean> RollPage;

    /**
     * Returns the stored list itself, or null if none was set; changes made through it change this
     * bean.
     */
    public List<RollPageBean> getRollPage() {
        return RollPage;
    }

    public void setRollPage(List<RollPageBean> RollPage) {
        this.RollPage = RollPage;
    }

    /**
     * Being a static nested class, a page can be created without an enclosing RollShortcutBean.
     */
    public static class RollPageBean {
        private List<ShortcutBean> shortcut;

        public List<ShortcutBean> getShortcut() {
            return shortcut;
        }

        public void setShortcut(List<ShortcutBean> shortcut) {
            this.shortcut = shortcut;
        }

        /**
         * One shortcut entry: the string fields stay null, hasNativeTitle false and userType 0
         * until set.
         */
        public static class ShortcutBean {
            private String title;
            private String twTitle;
            private String iconUrl;
            private String iconUrlSel;// 选中状态的图标路径
            private String marketCode;// 市场代码
            private String goodsCode;// 金融代码
            private String goType;
            private String webUrl1;
            private String webUrl2;
            /**
             * The getter uses the is-prefixed form isHasNativeTitle, the same form HomePageConfig
             * calls on group items.
             */
            private boolean hasNativeTitle;
            private int userType;
            private String uniqueId; // 我的配置中唯一id

            public String getUniqueId() {
                return uniqueId;
            }

            public void setUniqueId(String uniqueId) {
                this.uniqueId = uniqueId;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public String getTwTitle() {
                return twTitle;
            }

            public void setTwTitle(String twTitle) {
                this.twTitle = twTitle;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIconUrlSel() {
                return iconUrlSel;
            }

            public void setIconUrlSel(String iconUrlSel) {
                this.iconUrlSel = iconUrlSel;
            }

            public String getMarketCode() {
                return marketCode;
            }

            public void setMarketCode(String marketCode) {
                this.marketCode = marketCode;
            }

            public String getGoodsCode() {
                return goodsCode;
            }

            public void setGoodsCode(String goodsCode) {
                this.goodsCode = goodsCode;
            }

            public String getGoType() {
                return goType;
            }

            public void setGoType(String goType) {
                this.goType = goType;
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

            public int getUserType() {
                return userType;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }
        }
    }
}
