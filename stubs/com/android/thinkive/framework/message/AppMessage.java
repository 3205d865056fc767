/*
 * Stand-in for com.android.thinkive.framework.message.AppMessage of the Thinkive H5 framework (not
 * served): one message from an H5 page to the app, its number and its JSON content (the IM start
 * handler Message60099 hands getContent() on).
 */
package com.android.thinkive.framework.message;

import org.json.JSONObject;

public class AppMessage {

    private final int msgId;
    private final JSONObject content;

    public AppMessage(int msgId, JSONObject content) {
        this.msgId = msgId;
        this.content = content;
    }

    public int getMsgId() {
        return msgId;
    }

    public JSONObject getContent() {
        return content;
    }
}
