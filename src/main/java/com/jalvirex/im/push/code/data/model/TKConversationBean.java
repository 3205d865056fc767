/*
 * Mutable holder for one conversation entry: the latest message title and date, the unread count
 * and the read date for one message type. last_read_date and icon have setters only, so they
 * cannot be read back through this class, and extras is left out of toString.
 */
package com.jalvirex.im.push.code.data.model;

/**
 * 会话(1003638应答的一项): 一个消息类型下的最新消息与未读数
 */
public class TKConversationBean {

    private String name;
    /**
     * 会话编号(消息类型编号)
     */
    private String msg_type_id;
    private String user_id;
    private String last_msg_title;
    /**
     * Primitive int, so the count reads as 0 when it is never set.
     */
    private int no_read_number;
    /**
     * Dates are kept as raw strings; no parsing or comparison happens here.
     */
    private String last_msg_date;
    private String last_read_date;
    private String icon;
    /**
     * 应答中其余字段的json
     */
    private String extras;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * msg_type_id is the key tying a conversation to its message type.
     */
    public String getMsg_type_id() {
        return msg_type_id;
    }

    public void setMsg_type_id(String msg_type_id) {
        this.msg_type_id = msg_type_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLast_msg_title() {
        return last_msg_title;
    }

    public void setLast_msg_title(String last_msg_title) {
        this.last_msg_title = last_msg_title;
    }

    public int getNo_read_number() {
        return no_read_number;
    }

    public void setNo_read_number(int no_read_number) {
        this.no_read_number = no_read_number;
    }

    public String getLast_msg_date() {
        return last_msg_date;
    }

    public void setLast_msg_date(String last_msg_date) {
        this.last_msg_date = last_msg_date;
    }

    public void setLast_read_date(String last_read_date) {
        this.last_read_date = last_read_date;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    /**
     * Prints every field except extras; a null field shows as the text null inside quotes, e.g.
     * name='null'.
     */
    @Override
    public String toString() {
        return "TKConversationBean{" +
                "name='" + name + '\'' +
                ", msg_type_id='" + msg_type_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", last_msg_title='" + last_msg_title + '\'' +
                ", no_read_number=" + no_read_number +
                ", last_msg_date='" + last_msg_date + '\'' +
                ", last_read_date='" + last_read_date + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
