/*
 * Value pairing a topic with its MQTT quality-of-service level and a notify flag, passed between
 * processes as a Parcelable.
 */
package com.jalvirex.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个主题订阅: 主题与服务质量(qos)
 */
public class Subscription implements Parcelable {

    private String topic;

    /**
     * Passed unchanged to the MQTT subscribe call; no range check is made here.
     */
    private int qos;

    /**
     * 收到该主题的消息时是否提示
     */
    private boolean notify;

    public Subscription(String topic, int qos, boolean notify) {
        this.topic = topic;
        this.qos = qos;
        this.notify = notify;
    }

    public String getTopic() {
        return topic;
    }

    public int getQos() {
        return qos;
    }

    @Override
    public String toString() {
        return "Subscription{" +
                "topic='" + topic + '\'' +
                ", qos=" + qos +
                ", notify=" + notify +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.topic);
        dest.writeInt(this.qos);
        // The boolean travels as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.notify ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, topic, qos, then the notify
     * byte; any nonzero byte reads back as true.
     */
    protected Subscription(Parcel in) {
        this.topic = in.readString();
        this.qos = in.readInt();
        this.notify = in.readByte() != 0;
    }

    public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel source) {
            return new Subscription(source);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };
}
