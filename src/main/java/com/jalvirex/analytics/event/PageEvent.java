/*
 * Reports a page view. The caller sets the stay time, title and the page object's id and name plus
 * its parent's, and fillParams adds them with the action id from the "pageAction" config and event
 * type "5".
 */
package com.jalvirex.analytics.event;

import com.jalvirex.analytics.config.ConfigManager2;

/**
 * app页面事件
 */
public class PageEvent extends BaseEvent{
    /**
     * An int that defaults to 0, so an unset stay is sent as "0".
     */
    private int pageStay;               //页面停留时间
    private String pageTitle;           //页面显示名称
    private String pageObjectId;        //页面对象id
    private String pageObjectName;      //页面对象名字
    private String pageObjectParentId;  //页面父级对象id
    private String pageObjectParentName;//页面父级对象名称

    @Override
    public void fillParams() {
        super.fillParams();
        String actionId = ConfigManager2.getInstance().getConfigValue("pageAction");
        params.put("action_id",actionId);
        params.put("page_title",pageTitle);
        params.put("page_object_id",pageObjectId);
        params.put("page_object_name",pageObjectName);
        params.put("page_object_parent_id",pageObjectParentId);
        params.put("page_object_parent_name",pageObjectParentName);
        // Converted to a string because params holds only strings; the other page fields go in as
        // given, null if unset.
        params.put("page_stay",String.valueOf(pageStay));
        eventType = "5";
    }

    @Override
    public String getFuncNo() {
        return "1107000";
    }

    public void setPageStay(int pageStay) {
        this.pageStay = pageStay;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setPageObjectId(String pageObjectId) {
        this.pageObjectId = pageObjectId;
    }

    public void setPageObjectName(String pageObjectName) {
        this.pageObjectName = pageObjectName;
    }

    public void setPageObjectParentId(String pageObjectParentId) {
        this.pageObjectParentId = pageObjectParentId;
    }

    public void setPageObjectParentName(String pageObjectParentName) {
        this.pageObjectParentName = pageObjectParentName;
    }

    @Override
    public String toString() {
        // Lists the stay time and the object and parent fields, leaving out pageTitle.
        return "PageEvent{" +
                "pageStay=" + pageStay +
                ", pageObjectId='" + pageObjectId + '\'' +
                ", pageObjectName='" + pageObjectName + '\'' +
                ", pageObjectParentId='" + pageObjectParentId + '\'' +
                ", pageObjectParentName='" + pageObjectParentName + '\'' +
                '}';
    }
}
