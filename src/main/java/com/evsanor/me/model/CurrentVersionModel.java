/*
 * Plain data holder for the version info page: a single list of rows, each with a type title,
 * version number, update text and download URL.
 */
package com.evsanor.me.model;

import java.util.List;

/**
 * 版本信息页的行
 */
public class CurrentVersionModel {
    /**
     * Null until setItemModelList is called; nothing in this class creates an empty list.
     */
    private List<VersionItemModel> itemModelList;

    public List<VersionItemModel> getItemModelList() {
        return itemModelList;
    }

    public void setItemModelList(List<VersionItemModel> itemModelList) {
        this.itemModelList = itemModelList;
    }

    /**
     * 一行：类别标题、版本号、更新内容、下载地址
     */
    public static class VersionItemModel implements java.io.Serializable {
        /**
         * Only this row class is Serializable, not the outer holder. Each String field stays null
         * until its setter runs.
         */
        private String typeTitle;
        private String versionNumber;
        private String contentString;
        private String url;

        public String getTypeTitle() {
            return typeTitle;
        }

        public void setTypeTitle(String typeTitle) {
            this.typeTitle = typeTitle;
        }

        public String getVersionNumber() {
            return versionNumber;
        }

        public void setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
        }

        public String getContentString() {
            return contentString;
        }

        public void setContentString(String contentString) {
            this.contentString = contentString;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
