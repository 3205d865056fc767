/*
 * One message-setting row: a card type id, its title and a subscription state, 1 for subscribed
 * and 0 for not. Because state is a primitive int, an unset row reads as 0, which means
 * unsubscribed.
 */
package com.evsanor.tcpmsg.model;
import com.evsanor.cardbox.model.CardBaseBean;

/**
 * 消息设置的一项：消息类型及订阅状态(1订阅,0未订阅)
 */
public class SettingBean extends CardBaseBean {
    private String cardType_id;
    private String title;
    private int state;

    public String getCardType_id() {
        return cardType_id;
    }

    public void setCardType_id(String cardType_id) {
        this.cardType_id = cardType_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
