/*
 * Models a two-level settings menu: a list of titled groups, each holding a list of entries with
 * an id, icon URL, title, second title, source URL, goType, a hasNativeTitle flag and a userType
 * number. It only stores what it is given. No method filters, sorts or validates entries, so their
 * order and content are exactly those of the source.
 */
package com.evsanor.me.model;

import java.util.List;

public class SystemSetModel {

    /**
     * Null until set; an absent or empty group list is passed through unchanged.
     */
    private List<SystemSettingBean> systemSetting;

    public List<SystemSettingBean> getSystemSetting() {
        return systemSetting;
    }

    public void setSystemSetting(List<SystemSettingBean> systemSetting) {
        this.systemSetting = systemSetting;
    }

    public static class SystemSettingBean {
        private String groupTitle;
        /**
         * Entries keep the order of the list handed to setGroupItems.
         */
        private List<GroupItemsBean> groupItems;

        public String getGroupTitle() {
            return groupTitle;
        }

        public void setGroupTitle(String groupTitle) {
            this.groupTitle = groupTitle;
        }

        public List<GroupItemsBean> getGroupItems() {
            return groupItems;
        }

        public void setGroupItems(List<GroupItemsBean> groupItems) {
            this.groupItems = groupItems;
        }

        public static class GroupItemsBean {
            /**
             * Stored as given; nothing here requires ids to be unique across groups.
             */
            private String uniqueId;
            private String iconUrl;
            private String title;
            private String twTitle;
            private String srcUrl;
            private String goType;
            /**
             * Defaults to false when never set.
             */
            private boolean hasNativeTitle;
            /**
             * Defaults to 0 when never set; no value range is enforced here.
             */
            private int userType;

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

            public String getSrcUrl() {
                return srcUrl;
            }

            public void setSrcUrl(String srcUrl) {
                this.srcUrl = srcUrl;
            }

            public String getGoType() {
                return goType;
            }

            public void setGoType(String goType) {
                this.goType = goType;
            }

            /**
             * Uses the is prefix for a boolean getter, so bean-based tools see it as the
             * hasNativeTitle property.
             */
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
