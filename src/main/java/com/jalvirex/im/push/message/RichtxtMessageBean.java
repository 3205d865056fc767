/*
 * Holds the raw msg JSON alongside a list of items; the class itself does no parsing, so the list
 * is filled by adding to the ArrayList that getList returns.
 */
package com.jalvirex.im.push.message;

import java.util.ArrayList;

/**
 * 图文消息(richtxt多图文 / singlerichtxt单图文): msg为图文数组的json
 */
public class RichtxtMessageBean extends MessageBean {

    /**
     * msg and list are independent: setting msg does not rebuild the list.
     */
    private String msg;
    private String firistTitle;
    /**
     * Created empty and never replaced, so it is never null; getList returns this same list, and
     * callers append items to it directly.
     */
    private ArrayList<RichtxtItem> list = new ArrayList<RichtxtItem>();

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setFiristTitle(String firistTitle) {
        this.firistTitle = firistTitle;
    }

    public ArrayList<RichtxtItem> getList() {
        return list;
    }

    /**
     * 一条图文
     */
    public static class RichtxtItem {
        /**
         * The item fields are plain strings; itemExt has a setter only.
         */
        private String title;
        private String description;
        private String linkUrl;
        private String picUrl;
        /**
         * date stays free text, so sorting and display formatting are left to callers.
         */
        private String date;
        private String itemExt;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setItemExt(String itemExt) {
            this.itemExt = itemExt;
        }
    }
}
