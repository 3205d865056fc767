/*
 * Plain text message: the only added field is msg, the text itself.
 */
package com.jalvirex.im.push.message;

/**
 * 文本消息(txt)
 */
public class TextMessageBean extends MessageBean {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
