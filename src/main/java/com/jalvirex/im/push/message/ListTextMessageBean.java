/*
 * Adds title, description and link fields to the common message fields; the inherited type is not
 * set by this class, so the code that builds it assigns listtxt.
 */
package com.jalvirex.im.push.message;

/**
 * 列表消息(listtxt): 标题、描述与链接
 */
public class ListTextMessageBean extends MessageBean {

    private String title;
    private String url;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
