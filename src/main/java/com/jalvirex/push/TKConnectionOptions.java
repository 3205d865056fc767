/*
 * Connection settings for the MQTT push client: host, port, client identifier, keep-alive seconds
 * and the user name of the current login. createByConfigFile builds them from XML resources in two
 * steps, first finding which file holds the push settings and then reading host, port and
 * keep-alive from it. TKPushConnection stores an instance, writes the user name at connect time
 * and derives the server URI from it. Equality ignores the user name so the same endpoint stays
 * equal across logins, and the object can cross processes as a Parcelable.
 */
package com.jalvirex.push;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jalvirex.push.util.ValueConfigParser;

/**
 * 推送链接(MQTT)的配置信息: 服务器地址、端口、客户端标识，以及链接时写入的用户名
 */
public class TKConnectionOptions implements Parcelable {

    public static final String DEFAULT_CONFIG_FILE_NAME = "tk_pushsupport_options";
    public static final String TK_CONFIG_FILE_NAME = "configuration";
    public static final String TK_CONFIG_SYSTEM_TAG = "system-config";
    public static final String PUSH_SUPPORT_CONFIG_XML = "push-support-config-xml";
    public static final String CONFIG_PARENT_TAG = "connectionOptionItems";

    private static final String EMPTT_HOST = "EMPTT_HOST";
    private static final String EMPTT_PORT = "EMPTT_PORT";
    private static final String KEEP_ALIVE = "KEEP_ALIVE";
    /**
     * Fallback handed to getIntConfigValue for EMPTT_PORT and the starting value for instances
     * from the no-argument constructor; 1883 is the standard plain MQTT port.
     */
    private static final int DEFAULT_EMPTT_PORT = 1883;
    /**
     * Fallback for KEEP_ALIVE, in seconds, later passed to
     * MqttConnectOptions.setKeepAliveInterval.
     */
    private static final int DEFAULT_KEEP_ALIVE = 60;

    private String serverHostName;
    private int serverPort = DEFAULT_EMPTT_PORT;
    /**
     * createByConfigFile leaves this null; setClientId fills it, and TKPushConnection.connect
     * hands it to MqttAsyncClient as the client id.
     */
    private String clientId;
    /**
     * 心跳间隔(秒)
     */
    private int keepAlive = DEFAULT_KEEP_ALIVE;
    /**
     * 当前链接的用户(链接时写入)
     */
    private String username;

    public TKConnectionOptions() {
    }

    /**
     * 从配置文件创建链接信息
     * <p/>
     * 先从configuration.xml的system-config中读取推送配置文件的名称(push-support-config-xml，默认tk_pushsupport_options)，
     * 再读取该文件connectionOptionItems下的EMPTT_HOST、EMPTT_PORT、KEEP_ALIVE
     *
     * @throws Exception 配置文件不存在或没有配置EMPTT_HOST时
     */
    public static TKConnectionOptions createByConfigFile(Context context) throws Exception {
        ValueConfigParser systemParser = new ValueConfigParser(context);
        // The default stays in effect if the lookup below throws for any reason, not only a
        // missing file.
        String pushConfigName = DEFAULT_CONFIG_FILE_NAME;
        try {
            systemParser.parseValueConfig(TK_CONFIG_FILE_NAME, TK_CONFIG_SYSTEM_TAG);
            // An absent push-support-config-xml entry also falls back to the default name.
            pushConfigName = systemParser.getConfigValue(PUSH_SUPPORT_CONFIG_XML, DEFAULT_CONFIG_FILE_NAME);
        } catch (Exception e) {
            // 没有configuration.xml时直接读取默认的推送配置文件
        }

        // A fresh parser for the push file; unlike the first lookup, a failure here propagates to
        // the caller.
        ValueConfigParser parser = new ValueConfigParser(context);
        parser.parseValueConfig(pushConfigName, CONFIG_PARENT_TAG);

        TKConnectionOptions options = new TKConnectionOptions();
        options.serverHostName = parser.getConfigValue(EMPTT_HOST);
        // A missing or empty host is fatal, while port and keep-alive have defaults.
        if (TextUtils.isEmpty(options.serverHostName)) {
            throw new IllegalArgumentException(EMPTT_HOST + " is not configured in res/xml/" + pushConfigName + ".xml");
        }
        options.serverPort = parser.getIntConfigValue(EMPTT_PORT, DEFAULT_EMPTT_PORT);
        options.keepAlive = parser.getIntConfigValue(KEEP_ALIVE, DEFAULT_KEEP_ALIVE);
        return options;
    }

    public String getServerHostName() {
        return serverHostName;
    }

    public int getServerPort() {
        return serverPort;
    }

    /**
     * MQTT服务地址，如 tcp://127.0.0.1:1883
     */
    public String getServerURI() {
        // Built on each call from the current host and port; the scheme is always plain tcp
        // whatever the port.
        return "tcp://" + serverHostName + ":" + serverPort;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getKeepAlive() {
        return keepAlive;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Set by TKPushConnection.connect to the login user; the same value keys that user's
     * remembered topics in SharedPreferences.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * 只比较服务器、端口、客户端标识和心跳，链接时写入的用户名不参与比较
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TKConnectionOptions)) {
            return false;
        }
        TKConnectionOptions that = (TKConnectionOptions) o;
        return serverPort == that.serverPort
                && keepAlive == that.keepAlive
                && TextUtils.equals(serverHostName, that.serverHostName)
                && TextUtils.equals(clientId, that.clientId);
    }

    @Override
    public int hashCode() {
        // Combines the same four fields equals compares, leaving out username, so options
        // differing only by user hash alike and the equals and hashCode contract holds.
        int result = serverHostName != null ? serverHostName.hashCode() : 0;
        result = 31 * result + serverPort;
        result = 31 * result + (clientId != null ? clientId.hashCode() : 0);
        result = 31 * result + keepAlive;
        return result;
    }

    @Override
    public String toString() {
        return "TKConnectionOptions{" +
                "serverHostName='" + serverHostName + '\'' +
                ", serverPort=" + serverPort +
                ", clientId='" + clientId + '\'' +
                ", keepAlive=" + keepAlive +
                ", username='" + username + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor below: host, port, client id,
        // keep-alive, username.
        dest.writeString(this.serverHostName);
        dest.writeInt(this.serverPort);
        dest.writeString(this.clientId);
        dest.writeInt(this.keepAlive);
        dest.writeString(this.username);
    }

    protected TKConnectionOptions(Parcel in) {
        this.serverHostName = in.readString();
        this.serverPort = in.readInt();
        this.clientId = in.readString();
        this.keepAlive = in.readInt();
        this.username = in.readString();
    }

    public static final Creator<TKConnectionOptions> CREATOR = new Creator<TKConnectionOptions>() {
        @Override
        public TKConnectionOptions createFromParcel(Parcel source) {
            return new TKConnectionOptions(source);
        }

        @Override
        public TKConnectionOptions[] newArray(int size) {
            return new TKConnectionOptions[size];
        }
    };
}
