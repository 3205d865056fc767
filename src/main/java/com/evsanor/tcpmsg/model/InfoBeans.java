/*
 * Card model for one item with mutable fields: title, content, time, two code strings, currPrince,
 * an unread count and a nested PushMessageDetailBean. Setters store values as given with no
 * checks. String and object fields stay null until set, and noReadMsg starts at 0.
 */
package com.evsanor.tcpmsg.model;

import com.evsanor.cardbox.model.CardBaseBean;

/**
 * 最新发行申购Bean
 */

public class InfoBeans extends CardBaseBean {

    private String currPrince;
    private String title;
    private String infoContent;
    private String itemTime;
    /**
     * Holds a reference to the passed bean, so later changes to that object show through the
     * getter.
     */
    private PushMessageDetailBean pushMessageDetailBeen;
    private String shenGouCode;
    private String stockCode;
    /**
     * Plain int that defaults to 0. setNoReadMsg has no range check, so it also accepts negative
     * values.
     */
    private int noReadMsg;

    public int getNoReadMsg() {
        return noReadMsg;
    }

    public void setNoReadMsg(int noReadMsg) {
        this.noReadMsg = noReadMsg;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getShenGouCode() {
        return shenGouCode;
    }

    public void setShenGouCode(String shenGouCode) {
        this.shenGouCode = shenGouCode;
    }

    /**
     * Returned as stored text; nothing here parses it as a number.
     */
    public String getCurrPrince() {
        return currPrince;
    }

    public void setCurrPrince(String currPrince) {
        this.currPrince = currPrince;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfoContent() {
        return infoContent;
    }

    public void setInfoContent(String infoContent) {
        this.infoContent = infoContent;
    }

    public String getItemTime() {
        return itemTime;
    }

    public void setItemTime(String itemTime) {
        this.itemTime = itemTime;
    }

    public PushMessageDetailBean getPushMessageDetailBeen() {
        return pushMessageDetailBeen;
    }

    public void setPushMessageDetailBeen(PushMessageDetailBean pushMessageDetailBeen) {
        this.pushMessageDetailBeen = pushMessageDetailBeen;
    }
}
