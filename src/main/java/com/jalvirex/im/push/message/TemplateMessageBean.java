/*
 * Template counterpart of the rich-text bean: the raw msg, a separate title, and an item list that
 * is always present and that callers fill through getList.
 */
package com.jalvirex.im.push.message;

import java.util.ArrayList;

/**
 * 模板消息(templatetxt): msg为模板数组的json，标题取第一项
 */
public class TemplateMessageBean extends MessageBean {

    private String msg;
    private String title;
    /**
     * Initialized eagerly and never replaced, so getList returns a live list, never null.
     */
    private ArrayList<TemplateItem> list = new ArrayList<TemplateItem>();

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Stores whatever is passed; nothing here reads the title from the list.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<TemplateItem> getList() {
        return list;
    }

    /**
     * 一项模板内容
     */
    public static class TemplateItem {
        private String title;
        private String description;
        private String linkUrl;
        /**
         * date has a setter only, unlike the other item fields.
         */
        private String date;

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

        public void setDate(String date) {
            this.date = date;
        }
    }
}
