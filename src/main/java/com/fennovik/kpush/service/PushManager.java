/*
 * Static entry point and shared state for a WebSocket push client. startService stores the server
 * address, aliases and device id in PrefsStore and starts PushService when a device id is given, a
 * network is connected and pushing is enabled, while startWork calls
 * PushMessageBuilder.sendGetAddressRequest once a device id has been saved. connectServer opens a
 * PushWebSocketClient to the URI saved under push_server_ip_data. register, login, setAlias,
 * pullHistoryMessages and sendAck encode requests through PushMessageBuilder and, like
 * sendVersionConfirm, write them to that one shared client. PushResponseHandler.dispatchMessage
 * calls back into these methods and posts retries and history delivery to mHandler, and
 * pushContext must be set before readAppKey or getForegroundPackage runs.
 */
package com.fennovik.kpush.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.fennovik.kpush.main.sync.basicsyncadapter.SyncAdapterHelper;
import com.fennovik.kpush.util.AppContextHolder;
import com.fennovik.kpush.util.NetworkUtils;
import com.fennovik.kpush.util.PrefsStore;
import com.fennovik.kpush.util.PushConstants;
import com.fennovik.kpush.util.PushLogger;
import com.fennovik.kpush.util.PushMessageBuilder;

import java.net.URI;
import java.util.List;

public class PushManager {
    /**
     * Values of msg.what handled by mHandler; PushResponseHandler posts REGIST_AGAIN, LOGIN_AGAIN
     * and SEND_HISTORY_TO_CLIENT.
     */
    public static final int CONNECT_AGAIN = 0;
    public static final int REGIST_AGAIN = 1;
    public static final int LOGIN_AGAIN = 2;
    public static final int SEND_HISTORY_TO_CLIENT = 3;

    /**
     * Context used to start PushService, send broadcasts, read manifest meta-data and list running
     * tasks; set by startService and startWork.
     */
    public static Context pushContext;
    /**
     * The one shared connection; connectServer replaces it whenever it is null or not open, and
     * the senders check it before writing.
     */
    public static PushWebSocketClient pushClient;
    public static PushManager msgSendManager;
    public static String AppKey;
    /**
     * Only the most recent caller's callback is kept, because pullHistoryMessages overwrites this
     * field on every call.
     */
    private static HistoryCallback mpullHistoryMessagesCallback = null;
    public static boolean isStopSelf = false;
    public static boolean isStartAlarm = false;
    /**
     * When this is true and the client is open, connectServer closes the client before building a
     * new one, and then clears the flag.
     */
    public static boolean isNetChange = false;
    public static String deviceID = "";

    /**
     * 处理重连、重新注册、重新登录以及历史消息回调的事件
     */
    public static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // REGIST_AGAIN and LOGIN_AGAIN re-read the saved device and registration ids when they
            // run, so they use values stored after the message was posted.
            switch (msg.what) {
                case CONNECT_AGAIN:
                    PushLogger.debug("PushClient", "connect again");
                    connectServer();
                    break;
                case REGIST_AGAIN:
                    PushLogger.debug("PushClient", "regist again");
                    PushManager.register(PrefsStore.getString("send.device.id", ""));
                    break;
                case LOGIN_AGAIN:
                    PushLogger.debug("PushClient", "login again");
                    PushManager.login(PrefsStore.getString("send.registration.id", null), PrefsStore.getString("send.device.id", ""));
                    break;
                case SEND_HISTORY_TO_CLIENT:
                    PushLogger.debug("PushClient", "send_history_to_client");
                    // Hands over the list that PushResponseHandler built just before it posted
                    // this message; running the callback here puts it on the Looper of the thread
                    // that created mHandler.
                    mpullHistoryMessagesCallback.onHistoryLoaded(PushResponseHandler.arrayList);
                    break;
            }
        }

    };

    /**
     * Persists the address and aliases first. It starts PushService only when the device id is
     * non-empty, a network is connected and is_need_pushed is set.
     */
    public static void startService(Context context, Intent intent, String deviceId, String serviceIp, String ptjyAlias, String xyjyAlias, PushResultCallback aliasCallback) {
        AppContextHolder.setContext(context);
        // An empty or null server address returns before anything is saved, although
        // AppContextHolder already holds the context by this point.
        if("".equals(serviceIp) || serviceIp == null){
            PushLogger.debug("MsgSendManager:start", "下发的服务器地址为空");
            return;
        }else{
            // Aliases are saved even while offline, because a successful LoginResponse reads them
            // back and sends them through setAlias.
            PrefsStore.setString("extra_last_service_ip", serviceIp);
            PrefsStore.setString("extra_set_ptjy_alias", ptjyAlias);
            PrefsStore.setString("extra_set_xyjy_alias", xyjyAlias);

            // A null callback leaves any earlier PushResponseHandler.maliasCallback in place.
            if (aliasCallback != null) {
                PushResponseHandler.maliasCallback = aliasCallback;
            }

            pushContext = context;
            PushManager.deviceID = deviceId;
            if("".equals(PushManager.deviceID)){
                PushLogger.debug("MsgSendManager:start", "由于传过来的设备deviceID为空，所以无法启动托送服务");
            }else{
                //把deviceId存入到prefsStore
                PrefsStore.setString("send.device.id", deviceId);
                //初始化action
                PushConstants.initActions(context);
                // Pushing counts as enabled when the flag was never stored.
                boolean isNeedPushed = PrefsStore.getBoolean("is_need_pushed", true);
                if(NetworkUtils.isNetworkConnected(PushManager.pushContext)){
                    PushLogger.debug("MsgSendManager", "由于有网络，准备启动服务");
                    if(isNeedPushed){
                        PushLogger.debug("MsgSendManager", "由于推送功能是打开状态，准备启动服务");
                        Intent i = new Intent(PushManager.pushContext, PushService.class);
                        PushManager.pushContext.startService(i);
                    }else{
                        PushLogger.debug("MsgSendManager", "由于推送功能是关闭状态，无法启动服务");
                    }
                }else{
                    PushLogger.debug("MsgSendManager", "由于没有网络，不启动服务");
                }
                // Sync starts whenever the device id is non-empty, whatever the network or push
                // flag say.
                SyncAdapterHelper.startSync(context);
            }
        }
    }

    /**
     * 开始托送任务
     */
    public static void startWork(Context context) {
        // pushContext must be set before readAppKey, which reads the package manager from it.
        pushContext = context;
        AppKey = readAppKey();
        String tempDeviceID =  PrefsStore.getString("send.device.id", "");
        // Depends on the device id that startService saved; without one, no request is made.
        if("".equals(tempDeviceID)){
            PushLogger.debug("MsgSendManager:startWork", "保存的deviceID为空，所以无法启动托送服务");
        }else{
            PushMessageBuilder.sendGetAddressRequest();
        }
    }

    /**
     * 登录
     */
    public static void login(String registId, String deviceId) {
        PushLogger.debug("msgSendManager", "开始登录：");
        // A request is sent only while the client exists and is not closed; otherwise it is
        // dropped after a log line, with no retry here.
        if (pushClient != null && !pushClient.isClosed()) {
            byte[] sendBuffer = PushMessageBuilder.buildLoginRequest(registId, deviceId);
            pushClient.send(sendBuffer);
        } else {
            PushLogger.debug("msgSendManager", "没连上推送服务器：");
        }
    }

    /**
     * 拉取历史消息
     */
    public static void pullHistoryMessages(int pageSize, String tags, HistoryCallback callback) {
        // The callback is stored before the checks, so it replaces the previous one even when no
        // request goes out.
        mpullHistoryMessagesCallback = callback;
        // A registration id exists only after a successful RegisterResponse; the reply comes back
        // later through PushResponseHandler and mHandler.
        String registrationId = PrefsStore.getString("send.registration.id", null);
        if (pushClient != null && !pushClient.isClosed()) {
            if (registrationId != null) {
                PushLogger.debug("msgSendManager", "开始获取历史消息：");
                byte[] sendBuffer = PushMessageBuilder.buildPullHistoryRequest(registrationId, tags, pageSize);
                pushClient.send(sendBuffer);
            } else {
                PushLogger.debug("msgSendManager", "推送注册RegistrationId为空：");
            }
        } else {
            PushLogger.debug("msgSendManager", "没连上推送服务器：");
        }
    }

    /**
     * 连接服务端
     */
    public static void connectServer() {
        try {
            // After a network change, an open client is closed so that a new one is built below;
            // isNetChange is cleared only when that close happens.
            if (pushClient != null && isNetChange) {
                if (pushClient.isOpen()) {
                    pushClient.close();
                    isNetChange = false;
                }
            }
            // A new client is built whenever there is none or the current one is not open, which
            // includes the state right after the close above.
            if (pushClient == null || !pushClient.isOpen()) {
                // A malformed saved address makes the URI constructor throw; the catch below only
                // logs the error.
                pushClient = new PushWebSocketClient(new URI(PrefsStore.getString("push_server_ip_data", "")), new org.java_websocket.drafts.Draft_6455());
                // connect() returns without waiting for the handshake, so the client may not be
                // open yet when this method returns.
                pushClient.connect();

                PushLogger.debug("connectServer", "启动websocket连接服务器。。。。。"+PrefsStore.getString("push_server_ip_data", ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            PushLogger.debug("connectServer失败", "" + ex);
        }
    }

    /**
     * 设置别名
     */
    public static void setAlias(String ptjyAlias, String xyjyAlias, PushResultCallback aliasCallback) {
        PushLogger.debug("msgSendManager", "准备设置别名：");
        // When connected, the callback is stored for the SetAliasesResponse handler. When not
        // connected, only the aliases are saved for the setAlias call that follows login, and the
        // callback is not stored.
        if (pushClient != null && !pushClient.isClosed()) {
            PushResponseHandler.maliasCallback = aliasCallback;
            String registId = PrefsStore.getString("send.registration.id", null);
            // Without a registration id nothing is sent, so the stored callback gets no result for
            // this call.
            if (registId != null) {
                PushLogger.debug("msgSendManager", "开始获取历史消息：");
                byte[] sendBuffer = PushMessageBuilder.buildSetAliasesRequest(registId, ptjyAlias, xyjyAlias);
                pushClient.send(sendBuffer);
            } else {
                PushLogger.debug("msgSendManager", "设置别名是检查到推送注册号为空：");
            }
        } else {
            PushLogger.debug("msgSendManager", "没连上推送服务器：");
            //放在本地用来登录成功后用
            PrefsStore.setString("extra_set_ptjy_alias", ptjyAlias);
            PrefsStore.setString("extra_set_xyjy_alias", xyjyAlias);
        }
    }

    /**
     * 注册
     */
    public static void register(String deviceId) {
        PushLogger.debug("msgSendManager", "开始注册：");
        if (pushClient != null && !pushClient.isClosed()) {
            byte[] sendBuffer = PushMessageBuilder.buildRegisterRequest(deviceId);
            pushClient.send(sendBuffer);
        } else {
            PushLogger.debug("msgSendManager", "没连上推送服务器：");
        }
    }

    /**
     * 版本确认
     */
    public static void sendVersionConfirm(byte[] sendBuffer) {
        // Sends a buffer the caller has already built, unchanged.
        PushLogger.debug("msgSendManager", "发送版本确认：");
        if (pushClient != null && !pushClient.isClosed()) {
            pushClient.send(sendBuffer);
        } else {
            PushLogger.debug("msgSendManager", "没连上推送服务器：");
        }
    }

    /**
     * 给服务器返回消息
     */
    public static void sendAck(String sessionId, String messageId) {
        // Echoes the session id and message id of a received push back to the server;
        // PushResponseHandler calls it once per OnPushMessage, after its broadcasts.
        byte[] sendBuffer = PushMessageBuilder.buildPushAckRequest(sessionId, messageId);
        pushClient.send(sendBuffer);
    }

    /**
     * Reads the KDSPUSH_APPKEY entry from the application meta-data. It returns "" when the
     * package lookup fails and null when the key is absent.
     */
    public static String readAppKey() {
        String appKey = "";
        PackageManager packageManager = pushContext.getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = packageManager.getApplicationInfo(pushContext.getPackageName(),PackageManager.GET_META_DATA);
            appKey = appInfo.metaData.getString("KDSPUSH_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appKey;
    }

    /**
     * True only when a client exists and its WebSocket is open.
     */
    public static boolean isConnected(Context context) {
        if (pushClient != null)
            if (pushClient.isOpen()) {
                return true;
            }
        return false;
    }

    /**
     * Mirrors extra_is_logined, which a successful LoginResponse sets to true; it is false when
     * never stored.
     */
    public static boolean isLogined() {
        if (PrefsStore.getBoolean("extra_is_logined", false)) {
            return true;
        }
        return false;
    }

    /**
     * Defaults to true; it turns false once a HelloResponse with a nonzero error code is handled.
     */
    public static boolean isVersionRight() {
        if (PrefsStore.getBoolean("push_right_version_or_wrong", true)) {
            return true;
        }
        return false;
    }

    /**
     * Returns "" when any of up to 100 running tasks has this package as its top or base activity.
     * Otherwise it returns this package's name, or "" when no task is listed.
     */
    public static String getForegroundPackage() {
        String top = "";
        try {
            String packName = pushContext.getPackageManager().getPackageInfo(pushContext.getPackageName(), 0).packageName;
            ActivityManager am = (ActivityManager) pushContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningTaskInfo> appTask = am.getRunningTasks(100);
            for (RunningTaskInfo task : appTask) {
                // A match ends the loop with "". For example, tasks from two other packages and
                // none from this app give packName.
                if (task.topActivity.getPackageName().equals(packName) || task.baseActivity.getPackageName().equals(packName)) {
                    top = "";
                    break;
                }
                top = packName;
            }
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }
        return top;
    }
}
