/*
 * Read-mostly topic entry: only state has a setter, so the subscription state is the only field
 * code can change after the entry is filled.
 */
package com.jalvirex.im.push.code.data.model;

/**
 * 推送主题(1003633 / 1003644 / 1003635应答的一项)
 */
public class TKTopicBean {

    /**
     * 主题(消息类型)编号，订阅与退订时提交
     */
    private String msg_type_id;
    private String name;
    /**
     * MQTT主题
     */
    private String topic;
    /**
     * 订阅状态: 1已订阅，0未订阅
     */
    private int state;
    private String user_id;
    private String login_status;

    public String getMsg_type_id() {
        return msg_type_id;
    }

    public String getName() {
        return name;
    }

    public String getTopic() {
        return topic;
    }

    public int getState() {
        return state;
    }

    /**
     * Expected to be 1 or 0; other values are not rejected.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getLogin_status() {
        return login_status;
    }
}
