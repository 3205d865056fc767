/*
 * Carries a message detail for display in a card. The body is held either as plain text in
 * contentStr or as a list of card items in contentList. The class does not stop both from being
 * set, so readers decide which one to use.
 */
package com.evsanor.tcpmsg.model;

import com.evsanor.cardbox.model.CardBaseBean;
import java.util.List;

/**
 * 卡片中显示的消息详情：内容为文本(contentStr)或条目列表(contentList)
 */
public class PushMessageDetailBean {
    private String title;
    private String contentStr;
    /**
     * Stored and returned by reference, so this bean and the caller's list share any later
     * changes. Null is accepted.
     */
    private List<CardBaseBean> contentList;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public List<CardBaseBean> getContentList() {
        return contentList;
    }

    public void setContentList(List<CardBaseBean> contentList) {
        this.contentList = contentList;
    }

    /**
     * description, like actionExtValue, isShowPic, picurl and url, has a setter but no getter, so
     * these values can be written but not read back through this class.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setActionExtValue(String actionExtValue) {
        this.actionExtValue = actionExtValue;
    }

    public void setIsShowPic(String isShowPic) {
        this.isShowPic = isShowPic;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
