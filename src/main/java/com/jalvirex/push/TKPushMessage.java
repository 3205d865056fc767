/*
 * Holds one received message, its topic and decoded text, built in the connection's message
 * callback and handed to listeners; only the content has a getter.
 */
package com.jalvirex.push;

/**
 * 从订阅主题收到的一条推送消息
 */
public class TKPushMessage {

    /**
     * 消息所在主题
     */
    private String topic;

    /**
     * 消息内容(UTF-8文本)
     */
    private String content;

    public TKPushMessage(String topic, String content) {
        this.topic = topic;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "TKPushMessage{" +
                "topic='" + topic + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
