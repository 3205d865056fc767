/*
 * Mutable carrier for one message from the bus: sender, content, timestamp, type and read state as
 * strings or ints, with the leftover reply fields in extAttrs. message_status has a setter only,
 * so it cannot be read back through this class.
 */
package com.jalvirex.im.push.code.data.model;

import java.util.Map;

/**
 * 总线消息(1003636应答的一项)，见 MessageEncoder.parseBusMsg
 */
public class TKMessageBean {

    /**
     * The sender's id; from_name and from_icon describe the same sender.
     */
    private String from_id;
    /**
     * 消息内容: txt为文本，richtxt/templatetxt为json数组，listtxt为json对象
     */
    private String message;
    /**
     * 消息时间(毫秒)
     */
    private String timestamp;
    private String from_name;
    private String message_status;
    private String from_icon;
    private String message_id;
    /**
     * txt、richtxt、listtxt、templatetxt
     */
    private String message_type;
    /**
     * 1为已读
     */
    private int single_read_state;
    /**
     * 应答中的其他字段
     */
    private Map<String, String> extAttrs;

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getFrom_name() {
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public void setMessage_status(String message_status) {
        this.message_status = message_status;
    }

    public String getFrom_icon() {
        return from_icon;
    }

    public void setFrom_icon(String from_icon) {
        this.from_icon = from_icon;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public int getSingle_read_state() {
        return single_read_state;
    }

    public void setSingle_read_state(int single_read_state) {
        this.single_read_state = single_read_state;
    }

    /**
     * Returns the stored map itself, so edits through it change this bean.
     */
    public Map<String, String> getExtAttrs() {
        return extAttrs;
    }

    public void setExtAttrs(Map<String, String> extAttrs) {
        this.extAttrs = extAttrs;
    }
}
