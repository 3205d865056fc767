/*
 * Base model for the message subtypes: type, time, peer id, nickname, thumbnail, message id, read
 * flag and extra attributes. read and extAttrs have setters only, and toString prints the runtime
 * subclass name together with a subset of the fields.
 */
package com.jalvirex.im.push.message;

import java.util.Hashtable;

/**
 * IM消息基类: 由总线消息(TKMessageBean)转换而来，见 MessageEncoder.toIMMessageBean
 */
public class MessageBean {

    /**
     * 消息类型
     */
    public enum Type {
        /**
         * 文本消息
         */
        txt,
        /**
         * 多图文消息
         */
        richtxt,
        /**
         * 单图文消息
         */
        singlerichtxt,
        /**
         * 列表消息
         */
        listtxt,
        /**
         * 模板消息
         */
        templatetxt
    }

    /**
     * The enum constants are lower-case, the same spelling as TKMessageBean's message_type values,
     * singlerichtxt aside.
     */
    private Type type;
    /**
     * 消息时间(毫秒)
     */
    private long time;
    private String msgTargetId;
    private String msgTargetNickName;
    private String msgTargetThumbpic;
    private String msgId;
    /**
     * Defaults to false; with no getter, it shows up only in toString.
     */
    private boolean read;
    /**
     * 总线消息中的其他字段
     */
    private Hashtable<String, String> extAttrs;
    /**
     * extAttrs的json字符串
     */
    private String ext;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMsgTargetId() {
        return msgTargetId;
    }

    public void setMsgTargetId(String msgTargetId) {
        this.msgTargetId = msgTargetId;
    }

    public String getMsgTargetNickName() {
        return msgTargetNickName;
    }

    public void setMsgTargetNickName(String msgTargetNickName) {
        this.msgTargetNickName = msgTargetNickName;
    }

    public String getMsgTargetThumbpic() {
        return msgTargetThumbpic;
    }

    public void setMsgTargetThumbpic(String msgTargetThumbpic) {
        this.msgTargetThumbpic = msgTargetThumbpic;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setExtAttrs(Hashtable<String, String> extAttrs) {
        this.extAttrs = extAttrs;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        // getClass() makes each subclass print its own name, e.g. TextMessageBean{type=txt, ...};
        // nickname, thumbnail and ext are left out.
        return getClass().getSimpleName() + "{" +
                "type=" + type +
                ", time=" + time +
                ", msgTargetId='" + msgTargetId + '\'' +
                ", msgId='" + msgId + '\'' +
                ", read=" + read +
                ", extAttrs=" + extAttrs +
                '}';
    }
}
