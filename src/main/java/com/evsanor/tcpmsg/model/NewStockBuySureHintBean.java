/*
 * Adds to CardBaseBean a title, a card type id, an int count, a time string and a list of
 * CardBaseBean entries, each with a getter and setter; since the class extends CardBaseBean, one
 * instance can sit in another's list.
 */
package com.evsanor.tcpmsg.model;

import com.evsanor.cardbox.model.CardBaseBean;

import java.util.List;

/**
 * 新股申购确认提醒Bean
 */

public class NewStockBuySureHintBean extends CardBaseBean {

    private String title;
    private String cardTypeId;
    /**
     * Reads 0 until setNoReadMsg runs, unlike the String fields, which read null.
     */
    private int noReadMsg;
    private String time;
    /**
     * The field name starts with a capital letter; its accessors are getInfos and setInfos.
     */
    private List<CardBaseBean> Infos;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCardTypeId() {
        return cardTypeId;
    }

    public void setCardTypeId(String cardTypeId) {
        this.cardTypeId = cardTypeId;
    }

    public int getNoReadMsg() {
        return noReadMsg;
    }

    public void setNoReadMsg(int noReadMsg) {
        this.noReadMsg = noReadMsg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<CardBaseBean> getInfos() {
        return Infos;
    }

    public void setInfos(List<CardBaseBean> infos) {
        // Keeps the passed list object rather than a copy, so later edits to it are visible
        // through getInfos.
        Infos = infos;
    }
}
