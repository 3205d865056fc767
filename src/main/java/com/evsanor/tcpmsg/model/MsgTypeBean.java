/*
 * Mutable holder for a message mode and a message type key. Both are strings with plain accessors
 * and stay null until set.
 */
package com.evsanor.tcpmsg.model;

public class MsgTypeBean {
    private String msg_mode;
    private String msg_type_key;

    public String getMsg_mode() {
        return msg_mode;
    }

    public void setMsg_mode(String msg_mode) {
        this.msg_mode = msg_mode;
    }

    public String getMsg_type_key() {
        return msg_type_key;
    }

    public void setMsg_type_key(String msg_type_key) {
        this.msg_type_key = msg_type_key;
    }
}
