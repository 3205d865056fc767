package com.dravenor.me.ui;

import java.io.Serializable;
import java.util.List;

/**
 * 版本信息页的数据(功能介绍、软件更新两行)，整体保存在配置中(PrefsUtil "versionModel")
 */
public class VersionModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<VersionItem> itemModelList;

    public List<VersionItem> getItemModelList() {
        return itemModelList;
    }

    public void setItemModelList(List<VersionItem> itemModelList) {
        this.itemModelList = itemModelList;
    }

    /**
     * 一行：类别标题、版本号、更新内容、下载地址
     */
    public static class VersionItem implements Serializable {
        private static final long serialVersionUID = 1L;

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
