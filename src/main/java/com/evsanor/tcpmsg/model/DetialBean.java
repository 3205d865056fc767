/*
 * Plain mutable holder for three strings on a message: mode, read status and an extra action
 * value. Setters store values without checks, and any field not yet set stays null.
 */
package com.evsanor.tcpmsg.model;

public class DetialBean {
    private String message_mode;
    private  String read_status;
    private String action_ext_value;

    public String getMessage_mode() {
        return message_mode;
    }

    public void setMessage_mode(String message_mode) {
        this.message_mode = message_mode;
    }

    public String getRead_status() {
        return read_status;
    }

    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }

    public String getAction_ext_value() {
        return action_ext_value;
    }

    public void setAction_ext_value(String action_ext_value) {
        this.action_ext_value = action_ext_value;
    }
}
