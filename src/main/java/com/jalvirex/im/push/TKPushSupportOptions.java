/*
 * Holds the push support settings: notification switches, ring URI, history page size,
 * auto-subscribe flag, business and file service URLs, app key and secret, connection options and
 * an optional custom HTTP engine. createByConfigFile builds an instance from XML resources. First
 * getPushConfigFile chooses the resource name: it uses configuration.xml's "system-config"
 * section, then the env-xml file, then the push-support-config-xml value, and finally the default
 * name. Next the "supportOptionItems" values are read from that file, and
 * TKConnectionOptions.createByConfigFile reads the connection settings. Any failure during that
 * build is rethrown as a RuntimeException.
 */
package com.jalvirex.im.push;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvirex.im.push.code.data.NetworkRequestEngine;
import com.jalvirex.im.push.code.utils.LogUtils;
import com.jalvirex.push.TKConnectionOptions;
import com.jalvirex.push.util.ValueConfigParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 启动服务的配置信息
 */
public class TKPushSupportOptions {

    /**
     * Used when configuration.xml cannot be parsed or names no push config file.
     */
    public static final String DEFAULT_CONFIG_FILE_NAME = "tk_pushsupport_options";

    /**
     * Resource name of the top-level configuration file that may point to the push config file.
     */
    public static final String TK_CONFIG_FILE_NAME = "configuration";

    /**
     * Item name searched for in configuration.xml and in the env-xml file.
     */
    public static final String PUSH_SUPPORT_CONFIG_XML = "push-support-config-xml";

    /**
     * Section of configuration.xml that holds "env-xml" and the push config file name.
     */
    public static final String TK_CONFIG_SYSTEM_TAG = "system-config";

    private static final String TAG = "TKPushSupportOptions";

    /**
     * The client id accessors delegate to this object and do nothing while it is null.
     */
    private TKConnectionOptions connectionOptions;

    private String appKey;

    private String appSecret;

    /**
     * 是否用铃声提示
     */
    private boolean noticedBySound = true;

    /**
     * 是否用震动提示
     */
    private boolean noticedByVibrate = true;

    private boolean noticedBySoundAndVibrate = true;

    /**
     * 通知铃声URI
     */
    private String ringUri = null;

    /**
     * 是否启用通知
     */
    private boolean notificationEnable = true;

    /**
     * 应用在后台时，是否显示通知
     */
    private boolean showNotificationInBackground = true;

    /**
     * 历史消息分页大小
     */
    private int messagePageSize = DEFAULT_MESSAGE_PAGE_SIZE;

    /**
     * 是否自动订阅主题(默认为true)
     */
    private boolean autoSubscribeTopics = true;

    /**
     * 消息HOST + 地址
     */
    private String busServiceUrl;

    private static final String CONFIG_DEVICE_TYPE = "DEVICE_TYPE";
    public static final String CONFIG_APPKEY = "APP_KEY";
    public static final String CONFIG_APPSECRET = "APP_SECRET";
    private static final String NOTIFICATION_ENABLE = "NOTIFICATION_ENABLE";
    private static final String NOTIFICATION_IN_BACKGROUND = "NOTIFICATION_IN_BACKGROUND";
    private static final String NOTICED_BY_SOUND = "NOTICED_BY_SOUND";
    private static final String NOTICED_BY_VIBRATE = "NOTICED_BY_VIBRATE";
    private static final String NOTICED_BY_SOUND_AND_VIBRATE = "NOTICED_BY_SOUND_AND_VIBRATE";
    private static final String NOTIFICATION_RING_URI = "NOTIFICATION_RING_URI";
    private static final String BUS_SERVICE_URL = "BUS_SERVICE_URL";
    private static final String BUS_SERVICE_REQUEST_TYPE = "BUS_SERVICE_REQUEST_TYPE";
    private static final String FILE_SERVICE_URL = "FILE_SERVICE_URL";
    /**
     * Used both as the field default and as the fallback when MESSAGE_PAGE_SIZE is absent from the
     * config.
     */
    private static final int DEFAULT_MESSAGE_PAGE_SIZE = 15;
    public static final String MESSAGE_PAGE_SIZE = "MESSAGE_PAGE_SIZE";
    public static final String AUTO_SUBSCRIBE_TOPICS = "AUTO_SUBSCRIBE_TOPICS";
    public static final String CONFIG_PARENT_TAG = "supportOptionItems";
    private String fileServiceUrl;
    /**
     * Read from BUS_SERVICE_REQUEST_TYPE with 0 as fallback.
     */
    private int busServiceRequestType; //business service request type

    private NetworkRequestEngine customRequestEngine; // 发送HTTP请求时，可以自定义请求引擎

    public boolean getNoticedBySound() {
        return noticedBySound;
    }

    /**
     * @return RingUri or null
     */
    public Uri getNotifyRingUri() {
        // A configured string is parsed into a Uri; when nothing is configured, null is returned.
        return ringUri != null ? Uri.parse(ringUri) : null;
    }

    public boolean getNotificationEnable() {
        return notificationEnable;
    }

    public boolean getNotifyBySoundAndVibrate() {
        return noticedBySoundAndVibrate;
    }

    public boolean getNoticedByVibrate() {
        return noticedByVibrate;
    }

    public boolean isShowNotificationInBackground() {
        return showNotificationInBackground;
    }

    public TKConnectionOptions getConnectionOptions() {
        return connectionOptions;
    }

    public void setConnectionOptions(TKConnectionOptions connectionOptions) {
        this.connectionOptions = connectionOptions;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getClientId() {
        // Returns null while no connection options are set.
        return connectionOptions != null ? connectionOptions.getClientId() : null;
    }

    public void setClientId(String clientId) {
        if (connectionOptions != null) {
            // Without connection options the id is silently dropped.
            connectionOptions.setClientId(clientId);
        }
    }

    public boolean isNoticedBySound() {
        return noticedBySound;
    }

    public void setNoticedBySound(boolean noticedBySound) {
        this.noticedBySound = noticedBySound;
    }

    public boolean isNoticedByVibrate() {
        return noticedByVibrate;
    }

    public void setNoticedByVibrate(boolean noticedByVibrate) {
        this.noticedByVibrate = noticedByVibrate;
    }

    public boolean isNoticedBySoundAndVibrate() {
        return noticedBySoundAndVibrate;
    }

    public void setNoticedBySoundAndVibrate(boolean noticedBySoundAndVibrate) {
        this.noticedBySoundAndVibrate = noticedBySoundAndVibrate;
    }

    public String getRingUri() {
        return ringUri;
    }

    public void setRingUri(String ringUri) {
        this.ringUri = ringUri;
    }

    public boolean isNotificationEnable() {
        return notificationEnable;
    }

    public void setNotificationEnable(boolean notificationEnable) {
        this.notificationEnable = notificationEnable;
    }

    public void setShowNotificationInBackground(boolean showNotificationInBackground) {
        this.showNotificationInBackground = showNotificationInBackground;
    }

    public void setMessagePageSize(int messagePageSize) {
        this.messagePageSize = messagePageSize;
    }

    public boolean isAutoSubscribeTopics() {
        return autoSubscribeTopics;
    }

    public void setAutoSubscribeTopics(boolean autoSubscribeTopics) {
        this.autoSubscribeTopics = autoSubscribeTopics;
    }

    /**
     * 从配置文件创建配置信息
     * <p/>
     * 注意，这个构造会抛出RuntimeException
     * <p/>
     * 读取配置文件时:<br>
     * 首先从configuration.xml中读取推送配置文件的名称(可由env-xml指定的环境配置决定)<br>
     * 然后从该配置文件中读取PushSupport的各项配置，链接信息由TKConnectionOptions读取<br>
     *
     * @param context ApplicationContext:Context of Application
     * @throws RuntimeException
     */
    public static TKPushSupportOptions createByConfigFile(Context context) {
        // Each field below is overwritten from the config, passing its own fallback, so the field
        // defaults only matter for instances made without the config file.
        TKPushSupportOptions options = new TKPushSupportOptions();

        // Declared outside the try so the error message can name the file; it still holds null if
        // the failure happened before assignment.
        String pushConfigName = null;
        try {
            // load push-support-options
            pushConfigName = getPushConfigFile(context);
            ValueConfigParser valueParser = new ValueConfigParser(context);
            valueParser.parseValueConfig(pushConfigName, TKPushSupportOptions.CONFIG_PARENT_TAG);

            // Key, secret and URLs have no fallback and take whatever the parser returns for a
            // missing key.
            options.appKey = valueParser.getConfigValue(TKPushSupportOptions.CONFIG_APPKEY);
            options.appSecret = valueParser.getConfigValue(TKPushSupportOptions.CONFIG_APPSECRET);

            options.notificationEnable = valueParser.getBooleanConfigValue(TKPushSupportOptions.NOTIFICATION_ENABLE, true);
            options.showNotificationInBackground = valueParser.getBooleanConfigValue(TKPushSupportOptions.NOTIFICATION_IN_BACKGROUND, true);
            options.noticedBySound = valueParser.getBooleanConfigValue(TKPushSupportOptions.NOTICED_BY_SOUND, true);
            options.noticedByVibrate = valueParser.getBooleanConfigValue(TKPushSupportOptions.NOTICED_BY_VIBRATE, true);
            options.noticedBySoundAndVibrate = valueParser.getBooleanConfigValue(TKPushSupportOptions.NOTICED_BY_SOUND_AND_VIBRATE, true);
            options.ringUri = valueParser.getConfigValue(TKPushSupportOptions.NOTIFICATION_RING_URI);
            options.messagePageSize = valueParser.getIntConfigValue(TKPushSupportOptions.MESSAGE_PAGE_SIZE, DEFAULT_MESSAGE_PAGE_SIZE);
            options.autoSubscribeTopics = valueParser.getBooleanConfigValue(TKPushSupportOptions.AUTO_SUBSCRIBE_TOPICS, true);

            options.busServiceUrl = valueParser.getConfigValue(TKPushSupportOptions.BUS_SERVICE_URL);
            options.busServiceRequestType = valueParser.getIntConfigValue(TKPushSupportOptions.BUS_SERVICE_REQUEST_TYPE, 0);
            options.fileServiceUrl = valueParser.getConfigValue(TKPushSupportOptions.FILE_SERVICE_URL);

            // load connection-options
            TKConnectionOptions connectionOptions = TKConnectionOptions.createByConfigFile(context);
            options.connectionOptions = connectionOptions;

        } catch (Exception e) {
            String msg = "解析认证信息配置出错! 请检查res/xml/" + pushConfigName + "配置文件是否真确配置";
            LogUtils.e(TAG, msg);
            // The cause is kept only as message text appended after a newline.
            throw new RuntimeException(msg + "\n" + e.getMessage());
        }
        return options;
    }

    /**
     * 读取推送SDK的配置文件名称
     * <p/>
     * 代码逻辑是从configuration.xml中读取push-support对应的配置文件
     *
     * @param ctx Application.context
     * @return push-support配置文件的xmlName
     */
    private static String getPushConfigFile(Context ctx) {
        String configuartionConfigFileName = null;
        String configEnvXmlName = null;
        String result = null;
        // 读取配置文件
        ValueConfigParser valueConfigParser = new ValueConfigParser(ctx);
        try {
            // If configuration.xml is missing or unreadable, the default file name is returned
            // right away.
            valueConfigParser.parseValueConfig(TK_CONFIG_FILE_NAME, TK_CONFIG_SYSTEM_TAG);
        } catch (Exception e) {
            // 读取configuration.xml配置文件发生错误，可能没有添加此文件，默认直接使用推送文件
            LogUtils.e(TAG, "解析configuration.xml配置文件错误，无法获取推送配置文件! Push SDK将使用默认配置文件>>" + DEFAULT_CONFIG_FILE_NAME + ".xml");
            return DEFAULT_CONFIG_FILE_NAME;
        }
        // "env-xml" names a further XML resource that can override the push config file name.
        configEnvXmlName = valueConfigParser.getConfigValue("env-xml");
        if (!TextUtils.isEmpty(configEnvXmlName)) {
            try {
                configuartionConfigFileName = getConfigFileNameFromEnv(ctx, configEnvXmlName);
            } catch (Exception e) {
                // Errors in the env file are only logged, and the lookup falls through to
                // configuration.xml's own entry.
                LogUtils.w(e);
            }
        }
        // Example: env-xml "env_a" whose item push-support-config-xml has value "push_a" →
        // "push_a". With no env-xml and no such item in configuration.xml →
        // "tk_pushsupport_options".
        if (TextUtils.isEmpty(configuartionConfigFileName)) {
            configuartionConfigFileName = valueConfigParser.getConfigValue(PUSH_SUPPORT_CONFIG_XML, DEFAULT_CONFIG_FILE_NAME);
        }
        result = configuartionConfigFileName;
        return result;
    }

    /**
     * 读取环境对应的推送SDK配置文件名称
     *
     * @param ctx        Application.context
     * @param xmlName    环境配置
     * @return push-support配置文件具体项，没有找到时返回null
     * @throws IOException
     * @throws XmlPullParserException
     */
    private static String getConfigFileNameFromEnv(Context ctx, String xmlName) throws IOException, XmlPullParserException {
        String event = null;
        String result = null;
        XmlResourceParser xmlParser = getXmlParser(ctx, xmlName);
        try {
            // 查找name为push-support-config-xml的item项，并取出其value
            while (xmlParser.next() != XmlResourceParser.START_TAG
                    || !"item".equals(xmlParser.getName())
                    || !(TKPushSupportOptions.PUSH_SUPPORT_CONFIG_XML.equals(xmlParser.getAttributeValue(null, "name")))) {
                // Reaching the end of the document without a match returns null, which makes the
                // caller fall back.
                if (xmlParser.getEventType() == XmlResourceParser.END_DOCUMENT) {
                    if (xmlParser != null) {
                        xmlParser.close();
                    }
                    return result;
                }
            }
            // The match's value attribute is the push config file name.
            event = xmlParser.getAttributeValue(null, "value");
            result = event;
        } finally {
            xmlParser.close();
        }
        return result;
    }

    /**
     * 采用PULL解析配置文件
     *
     * @param ctx     Application.context 上下文
     * @param xmlName 环境配置名称
     * @return xml 解析文件
     */
    private static XmlResourceParser getXmlParser(Context ctx, String xmlName) {
        // getIdentifier returns 0 for an unknown name, and getXml(0) then throws
        // Resources.NotFoundException, which the caller catches.
        int resId = ctx.getResources().getIdentifier(xmlName, "xml", ctx.getPackageName());
        XmlResourceParser xmlParser = ctx.getResources().getXml(resId);
        return xmlParser;
    }

    public int getMessagePageSize() {
        return messagePageSize;
    }

    public String getBusServiceUrl() {
        return busServiceUrl;
    }

    public void setFileServiceUrl(String fileServiceUrl) {
        this.fileServiceUrl = fileServiceUrl;
    }

    public void setBusServiceUrl(String busServiceUrl) {
        this.busServiceUrl = busServiceUrl;
    }

    public String getFileServiceUrl() {
        return fileServiceUrl;
    }

    public String getUploadFileServiceUrl(){
         // Appends the upload path to the file service base, so base "B" gives "B/UploadFile?".
         return this.fileServiceUrl+"/UploadFile?";
    }
    public int getBusServiceRequestType() {
        return busServiceRequestType;
    }

    public void setBusServiceRequestType(int busServiceRequestType) {
        this.busServiceRequestType = busServiceRequestType;
    }

    public NetworkRequestEngine getCustomRequestEngine() {
        return customRequestEngine;
    }

    public void setCustomRequestEngine(NetworkRequestEngine customRequestEngine) {
        this.customRequestEngine = customRequestEngine;
    }
}
