/*
 * Read-only holder for one pushed message's fields, all kept as strings. The class declares only
 * getters and no constructor, so none of the shown code assigns these fields, and each getter
 * returns null until they are filled some other way.
 */
package com.evsanor.tcpmsg.model;

/**
 * 消息详情(消息总线1003637的结果项)
 */
public class PushMessageDetail {
    private String title;
    private String content;
    private String description;
    private String remark;
    private String create_time;
    private String actionExtValue;
    private String isShowPic;
    private String picurl;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getActionExtValue() {
        return actionExtValue;
    }

    public String getIsShowPic() {
        return isShowPic;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getUrl() {
        return url;
    }
}
