/*
 * Defines a `Parcelable` command exchanged with the push service. It carries a `Command`, a
 * `Bundle` of named arguments, and a result code, info string and serializable data filled in by
 * whoever answers. Each static factory builds the message for one command and puts a callback
 * token in the arguments, so a reply can be matched to the waiting callback. `writeToParcel` and
 * the `Parcel` constructor must handle the same five fields in the same order.
 */
package com.jalvirex.im.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvirex.push.Subscription;
import com.jalvirex.push.TKConnectionOptions;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 指令发送者的消息对象
 */

public class TKPushCommandMessage implements Parcelable {

    /**
     * Keys used inside the arguments bundle.
     */
    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_PASSWORD = "extra_password";
    public static final String EXTRA_INIT_OPTIONS = "extra_init_options";
    public static final String EXTRA_SUBSCRIPTIONS = "extra_subscriptions";
    public static final String EXTRA_CALLBACK_TOKEN = "extra_callback_token";
    //=============================返回值============================
    public static final int RESULT_SUCCEED = 1;
    /**
     * Receivers test the code only against `RESULT_SUCCEED`, so any value other than 1 is treated
     * as failure.
     */
    public static final int RESULT_ERROR = 0;
    /**
     * Key under which an answering side puts the integer error code. The proxy reads it with a
     * default of 0 when absent.
     */
    public static final String EXTRA_ERROR_CODE = "extra_error_code";
    public static final String EXTRA_LOG_LEVER = "extra_log_lever";

    public Serializable getResultData() {
        return resultData;
    }

    public void setResultData(Serializable resultData) {
        this.resultData = resultData;
    }

    /**
     * 命令
     */
    public enum Command {
        /**
         * 初始化命令
         */
        INIT("cmd_init"),
        /**
         * 确认推送服务连接命令
         */
        CONNECT("cmd_connect"),
        /**
         * 断开消息推送服务指令对象
         */
        DISCONNECT("cmd_disconnect"),
        /**
         * 获取连接状态指令
         */
        CONNECTION_STATUS("cmd_connection_status"),
        /**
         * 订阅指令
         */
        SUBSCRIBE("cmd_subscribe"),
        /**
         * 设置日志等级命令
         */
        LOG_LEVEL("cmd_log_level");

        /**
         * Only this string label is exposed; parcelling uses the ordinal, not the name.
         */
        private String name;

        Command(String action) {
            this.name = action;
        }

        public String getName() {
            return this.name;
        }
    }

    // 命令
    private Command command;
    /**
     * 执行结果码
     *
     */
    private long resultCode;
    /**
     * 执行结果信息
     *
     */
    private String resultInfo;
    /**
     * For the status command, the int status is autoboxed to `Integer` and stored here.
     */
    private Serializable resultData;

    public Command getCommand() {
        return command;
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }


    // 参数
    private Bundle commandArguments;

    public Bundle getCommandArguments() {
        // Created on demand so the factories can put values without null checks. `writeToParcel`
        // reads the field directly, though, so a message whose arguments were never requested is
        // sent with a null bundle.
        if (commandArguments == null) {
            commandArguments = new Bundle();
        }
        return commandArguments;
    }

    public TKPushCommandMessage(Command command) {
        this.command = command;
    }

    @Override
    public String toString() {
        return "TKPushCommandMessage{" +
                "command=" + command +
                ", resultCode=" + resultCode +
                ", resultInfo=" + resultInfo +
                ", resultData=" + resultData +
                ", commandArguments=" + commandArguments +
                '}';
    }

    /**
     * The token may be null, as `init` and log-level commands pass; it is then stored as a null
     * string.
     */
    public static TKPushCommandMessage createCommandMessage(Command command, String callbackToken) {
        TKPushCommandMessage commandMessage = new TKPushCommandMessage(command);
        commandMessage.getCommandArguments().putString(EXTRA_CALLBACK_TOKEN, callbackToken);
        return commandMessage;
    }

    public static TKPushCommandMessage createInitCommandMessage(TKConnectionOptions options, String callbackToken) {
        TKPushCommandMessage commandMessage = createCommandMessage(Command.INIT, callbackToken);
        commandMessage.getCommandArguments().putParcelable(EXTRA_INIT_OPTIONS, options);
        return commandMessage;
    }

    public static TKPushCommandMessage createConnectCommandMessage(String username, String password,
                                                                   String callbackToken) {
        TKPushCommandMessage commandMessage = createCommandMessage(Command.CONNECT, callbackToken);
        commandMessage.getCommandArguments().putString(EXTRA_USER_ID, username);
        commandMessage.getCommandArguments().putString(EXTRA_PASSWORD, password);
        return commandMessage;
    }

    public static TKPushCommandMessage createDisconnectCommandMessage(String callbackToken) {
        return createCommandMessage(Command.DISCONNECT, callbackToken);
    }

    public static TKPushCommandMessage createSubscribeCommandMessage(ArrayList<Subscription> subscriptions,
                                                                     String callbackToken) {
        TKPushCommandMessage commandMessage = createCommandMessage(Command.SUBSCRIBE, callbackToken);
        commandMessage.getCommandArguments().putParcelableArrayList(EXTRA_SUBSCRIPTIONS, subscriptions);
        return commandMessage;
    }

    public static TKPushCommandMessage createStatusCommandMessage(int status, String callbackToken) {
        TKPushCommandMessage commandMessage = createCommandMessage(Command.CONNECTION_STATUS, callbackToken);
        // The status goes into `resultData`, not into the arguments bundle.
        commandMessage.setResultData(status);
        return commandMessage;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The command travels as its ordinal, with -1 for null. Both processes must therefore
        // share one enum order, because inserting a constant before existing ones shifts every
        // later number.
        dest.writeInt(this.command == null ? -1 : this.command.ordinal());
        dest.writeLong(this.resultCode);
        dest.writeString(this.resultInfo);
        dest.writeSerializable(this.resultData);
        dest.writeBundle(this.commandArguments);
    }

    protected TKPushCommandMessage(Parcel in) {
        int tmpCommand = in.readInt();
        // Maps the number back by position, so 1 gives CONNECT. A number outside the enum range
        // throws an index exception.
        this.command = tmpCommand == -1 ? null : Command.values()[tmpCommand];
        this.resultCode = in.readLong();
        this.resultInfo = in.readString();
        this.resultData = in.readSerializable();
        // Uses this class's loader so `Parcelable` values inside the bundle, such as options or
        // subscriptions, can be rebuilt.
        this.commandArguments = in.readBundle(getClass().getClassLoader());
    }

    /**
     * Required by the `Parcelable` contract; it rebuilds messages through the protected `Parcel`
     * constructor.
     */
    public static final Creator<TKPushCommandMessage> CREATOR = new Creator<TKPushCommandMessage>() {
        @Override
        public TKPushCommandMessage createFromParcel(Parcel source) {
            return new TKPushCommandMessage(source);
        }

        @Override
        public TKPushCommandMessage[] newArray(int size) {
            return new TKPushCommandMessage[size];
        }
    };
}
