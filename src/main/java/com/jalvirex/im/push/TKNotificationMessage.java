/*
 * Holds a push notification's text, ids, click action, alert settings and custom extras, and moves
 * them between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle fields in the same order: nine strings, then the nested StateActionBody, then the extras
 * as a count followed by key/value pairs. StateActionBody parcels its six numeric fields in its
 * own fixed order. A field added to either class must be written and read at the same position, or
 * every later field is read shifted.
 */
package com.jalvirex.im.push;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送的消息体
 */
public class TKNotificationMessage implements Parcelable {
    /** 消息内容 */
    @Deprecated private String message;
    /** 推送通知标题 */
    private String noticeTitle;
    /** 推送通知描述 */
    private String noticeDescription;
    /** 消息ID */
    private String messageId;
    /** 消息模式 */
    private String messageMode;
    /** 消息类型 */
    private String messageType;
    /** 通知栏点击动作 */
    private String stateActionType;
    /** 动作参数 */
    private String stateActionValue;
    /** 扩展内容 */
    private String stateActionExt;
    /** 动作参数 */
    private StateActionBody stateActionBody;
    /** 自定义参数 */
    private Map<String, String> extras = new HashMap<String, String>();

    /**
     * Used when building a message in code; extras then starts as an empty HashMap.
     */
    public TKNotificationMessage() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel writes them; CREATOR calls this.
     */
    protected TKNotificationMessage(Parcel in) {
        message = in.readString();
        noticeTitle = in.readString();
        noticeDescription = in.readString();
        messageId = in.readString();
        messageMode = in.readString();
        messageType = in.readString();
        stateActionType = in.readString();
        stateActionValue = in.readString();
        stateActionExt = in.readString();
        // StateActionBody's class loader is passed so the nested class can be resolved; a body
        // written as null reads back as null.
        stateActionBody = in.readParcelable(StateActionBody.class.getClassLoader());

        // The count comes first and then that many key/value pairs. For example, {a=1, b=2} is
        // read as 2, "a", "1", "b", "2", and the map is sized to the count.
        int size = in.readInt();
        extras = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String val = in.readString();
            extras.put(key, val);
        }
    }

    @Deprecated
    public String getMessage() {
        return message;
    }

    @Deprecated
    public void setMessage(String message) {
        this.message = message;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeDescription() {
        return noticeDescription;
    }

    public void setNoticeDescription(String noticeDescription) {
        this.noticeDescription = noticeDescription;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageMode() {
        return messageMode;
    }

    public void setMessageMode(String messageMode) {
        this.messageMode = messageMode;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getStateActionType() {
        return stateActionType;
    }

    public void setStateActionType(String stateActionType) {
        this.stateActionType = stateActionType;
    }

    public String getStateActionValue() {
        return stateActionValue;
    }

    public void setStateActionValue(String stateActionValue) {
        this.stateActionValue = stateActionValue;
    }

    public String getStateActionExt() {
        return stateActionExt;
    }

    public void setStateActionExt(String stateActionExt) {
        this.stateActionExt = stateActionExt;
    }

    public StateActionBody getStateActionBody() {
        return stateActionBody;
    }

    public void setStateActionBody(StateActionBody stateActionBody) {
        this.stateActionBody = stateActionBody;
    }

    /**
     * Returns the stored map itself, so changes made through it are what gets parcelled.
     */
    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * The map must be non-null by the time the message is parcelled, since writeToParcel reads its
     * size.
     */
    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(noticeTitle);
        dest.writeString(noticeDescription);
        dest.writeString(messageId);
        dest.writeString(messageMode);
        dest.writeString(messageType);
        dest.writeString(stateActionType);
        dest.writeString(stateActionValue);
        dest.writeString(stateActionExt);
        dest.writeParcelable(stateActionBody, flags);
        // HashMap order is arbitrary, but the reader rebuilds a map, so the order of pairs does
        // not matter.
        dest.writeInt(extras.size());
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    /**
     * Used by Parcel.readParcelable and Intent.getParcelableExtra to rebuild messages.
     */
    public static final Creator<TKNotificationMessage> CREATOR = new Creator<TKNotificationMessage>() {
        @Override
        public TKNotificationMessage createFromParcel(Parcel in) {
            return new TKNotificationMessage(in);
        }

        @Override
        public TKNotificationMessage[] newArray(int size) {
            return new TKNotificationMessage[size];
        }
    };

    /**
     * Alert settings parcelled with the message: five ints and the long expire.
     */
    public static class StateActionBody implements Parcelable {
        /** 声音 */
        private int sound;
        /** 震动 */
        private int vibrate;
        /** 指示灯 */
        private int lights;
        /** 过期时间 */
        private long expire;
        /** 清除通知栏 */
        private int clean;
        private int stype;

        public int getSound() {
            return sound;
        }

        public void setSound(int sound) {
            this.sound = sound;
        }

        public int getVibrate() {
            return vibrate;
        }

        public void setVibrate(int vibrate) {
            this.vibrate = vibrate;
        }

        public int getLights() {
            return lights;
        }

        public void setLights(int lights) {
            this.lights = lights;
        }

        public long getExpire() {
            return expire;
        }

        public void setExpire(long expire) {
            this.expire = expire;
        }

        public int getClean() {
            return clean;
        }

        public void setClean(int clean) {
            this.clean = clean;
        }

        public int getStype() {
            return stype;
        }

        public void setStype(int stype) {
            this.stype = stype;
        }

        public StateActionBody() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order sound, vibrate, lights, expire, clean, stype must match the constructor
            // below.
            dest.writeInt(sound);
            dest.writeInt(vibrate);
            dest.writeInt(lights);
            dest.writeLong(expire);
            dest.writeInt(clean);
            dest.writeInt(stype);
        }

        /**
         * Mirrors writeToParcel's order; expire is read as a long and the rest as ints.
         */
        protected StateActionBody(Parcel in) {
            sound = in.readInt();
            vibrate = in.readInt();
            lights = in.readInt();
            expire = in.readLong();
            clean = in.readInt();
            stype = in.readInt();
        }

        public static final Creator<StateActionBody> CREATOR = new Creator<StateActionBody>() {
            @Override
            public StateActionBody createFromParcel(Parcel in) {
                return new StateActionBody(in);
            }

            @Override
            public StateActionBody[] newArray(int size) {
                return new StateActionBody[size];
            }
        };
    }
}
