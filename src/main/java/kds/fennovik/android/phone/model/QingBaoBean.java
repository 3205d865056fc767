/*
 * Plain holders for a list of group items, where each item carries strings for id, icon, titles,
 * page type and web address, plus a native-title flag and an integer user type. The outer bean
 * only wraps the list, and each item is filled and read through its own getters and setters.
 */
package kds.fennovik.android.phone.model;

import java.io.Serializable;
import java.util.List;

public class  QingBaoBean implements Serializable {

    /**
     * uniqueId  post id
     * iconUrl  图标
     *
     * title   标题名称
     * twTitle   tw 标题名称
     * goType  页面类型
     * webUrl1  网页url
     * hasNativeTitle   是否有原生标题
     * userType   用户类型
     */

    private List<QingBaoBean.GroupItemsBean> groupItems;

    /**
     * Returns the list reference as stored, with null until a setter or deserializer supplies one.
     */
    public List<QingBaoBean.GroupItemsBean> getGroupItems() {
        return groupItems;
    }

    public void setGroupItems(List<QingBaoBean.GroupItemsBean> groupItems) {
        this.groupItems = groupItems;
    }

    /**
     * Static nested class, so items can be created without an outer QingBaoBean instance.
     */
    public static class GroupItemsBean {
        private String uniqueId;
        private String iconUrl;
        private String title;
        private String twTitle;
        private String goType;
        private String webUrl1;
        /**
         * Primitive field, so an item that never had it set reads false.
         */
        private boolean hasNativeTitle;
        /**
         * Primitive field, so an item that never had it set reads 0.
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

        /**
         * The getter keeps the "is" prefix on the field name "hasNativeTitle", which is the name
         * that bean-style tools will derive for this property.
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
