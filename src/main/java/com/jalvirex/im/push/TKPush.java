/*
 * Acts as the single entry point of the push SDK. `init` runs once and sets up local files,
 * logging, the config manager, a cross-process connection proxy and the service manager. The
 * connection, network-service, config-manager and app-context accessors call `checkInit`, so they
 * throw until `init` has run. Login has two stages. First `bindingUser` asks the network service
 * to log in as a user or as a visitor. On success, `connectPushService` stores the returned user
 * id and opens the push connection through the proxy. Results reach `TKCallBack` callers through
 * `onSuccess` and `onError`, which post to a main-thread handler, and `logout` disconnects and
 * clears the stored id.
 */
package com.jalvirex.im.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalvirex.im.push.code.callback.ValueCallback;
import com.jalvirex.im.push.code.data.model.TKLoginUser;
import com.jalvirex.im.push.code.data.model.TKTopicBean;
import com.jalvirex.im.push.code.data.service.NetworkRequestService;
import com.jalvirex.im.push.code.data.service.ServiceManager;
import com.jalvirex.im.push.code.data.service.impl.NetworkRequestServiceImp;
import com.jalvirex.im.push.code.exception.HttpBusException;
import com.jalvirex.im.push.code.utils.DaemonUtil;
import com.jalvirex.im.push.code.utils.DeviceUtils;
import com.jalvirex.im.push.code.utils.FileUtils;
import com.jalvirex.im.push.code.utils.LogUtils;
import com.jalvirex.push.TKCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * PUSH SDK入口，该类采用单例设计，必须首先调用init()方法
 *
 */
public class TKPush {

    private static final String TAG = TKPush.class.getSimpleName();

    /**
     * Created lazily by the synchronized `getInstance`, so concurrent first calls still produce
     * one instance.
     */
    private static TKPush sInstance;
    /**
     * Reported to callbacks when a subscribe or unsubscribe network call fails; the server's own
     * error only survives in the message text.
     */
    private static final int SUBSCRIBE_ERROR = -2001;
    private static final int UNSUBSCRIBE_ERROR = -2002;

    /**
     * Set by `connectPushService` and nulled by `clear`; volatile so a value written on one thread
     * is seen by others. It is what `getUserId` returns and the user sent with every topic
     * request.
     */
    private volatile String mUsername;
    private volatile String password;

    private Context mAppContext;
    private TKConfigManager mConfigManager;
    private IPushConnection mPushConnectionProxy;
    private NetworkRequestService mNetworkService;
    /**
     * Bound to the main looper, so callbacks posted through it run on the UI thread whatever
     * thread produced the result.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private boolean inited = false;

    /**
     * Each single call on these wrapped lists is synchronized, but iterating them still requires
     * holding the list's own lock.
     */
    private List<TKMessageListener> messageListeners = Collections.synchronizedList(new ArrayList<TKMessageListener>());
    private List<TKConnectionListener> connectionListeners = Collections.synchronizedList(new ArrayList<TKConnectionListener>());

    private NotificationClickListener notificationClickListener;

    public static synchronized TKPush getInstance() {
        if (sInstance == null) {
            sInstance = new TKPush();
        }
        return sInstance;
    }

    /**
     * Posts even when `callBack` is null; the null check happens later, on the main thread, so a
     * null callback is simply ignored.
     */
    protected void onSuccess(final TKCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }

    protected void onError(final TKCallBack callBack, final int errCode, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onError(errCode, msg);
                }
            }
        });
    }

    private TKPush() {
    }

    /**
     * Idempotent: after the first successful call, later calls return the same instance and their
     * context and options are ignored.
     */
    public synchronized TKPush init(Context context, TKPushSupportOptions options) {

        if (!inited) {
            // 先初始化本地的 一些配置
            this.mAppContext = context.getApplicationContext();

            // The application context is taken first because the file, config and proxy setup
            // below all receive it.
            FileUtils.initFileDir(mAppContext);
            LogUtils.init(context);

            mConfigManager = TKConfigManager.getInstance();
            mConfigManager.init(mAppContext, options);

            mPushConnectionProxy = new TKPushConnectionProxy(mAppContext);

            // Initialised here so that `getNetworkService`, which only works after `inited` is
            // set, can later build the network service from it.
            ServiceManager.getInstance().init(options);

            //消息保活
            DaemonUtil.startDaemon(context, "com.jalvirex.android.intent.DaemonService");

            // Set only after every step above has returned, so if one of them throws, the flag
            // stays false and the next `init` call repeats the whole sequence.
            inited = true;
        }
        return this;
    }

    /**
     * 返回用户名
     *
     * @return
     */
    @Deprecated
    public String getUsername() {
        // Returns the same field as `getUserId`.
        return mUsername;
    }

    /**
     * 返回用户名
     *
     * @return
     */
    public String getUserId() {
        return mUsername;
    }

    /**
     * 返回IConnection
     *
     * @return
     */
    public IPushConnection getConnection() {
        checkInit();
        // Returns the proxy that forwards each call to the push service as an intent, not a direct
        // connection.
        return mPushConnectionProxy;//跨进程通信代理
    }

    /**
     * 返回网络请求服务
     *
     * @return
     */
    public NetworkRequestService getNetworkService() {
        checkInit();
        // Created on first request and cached for later calls.
        if (mNetworkService == null) {
            mNetworkService = ServiceManager.getInstance().createPushService(NetworkRequestServiceImp.class);
        }
        return mNetworkService;
    }

    /**
     * login
     *
     * @param userId   用户id
     * @param password 密码
     * @param callback 登录回调
     */
    public synchronized void login(final String userId, final String password, final TKCallBack callback) {
        // Same as the four-argument login with no extra request parameters.
        login(userId, password, null, callback);
    }

    /**
     * 登录
     *
     * @param userId
     * @param password
     * @param map
     * @param callback
     */
    public synchronized void login(final String userId, final String password, Map<String, String>
            map, final TKCallBack callback) {

        checkInit();

        // `bindingUser` picks visitor or user login from `userId`. On success the push connection
        // uses the server's `user_id`, not the `userId` argument, and the caller's password is
        // passed on as the message token. For visitor login, that password is null.
        this.bindingUser(userId, password, map, new ValueCallback<TKLoginUser>() {
            @Override
            public void onSuccess(TKLoginUser data) {

                if (data != null) {
                    final String user_id = data.getUser_id();
                    data.getDevice_token();
                    TKPush.this.connectPushService(user_id, password, callback);

                    // Stamped right after the connect request is sent, before the asynchronous
                    // connect has finished.
                    TKConfigManager.getInstance().setLastOffline(System.currentTimeMillis());
                } else {
                    // Routes into this callback's own `onError`. A plain `IllegalStateException`
                    // falls through to the generic branch, so the caller sees -1 with the
                    // login-failed text.
                    onError(new IllegalStateException("登录失败"));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (throwable instanceof HttpBusException) {
                    final String msg = ((HttpBusException) throwable).getError_info();
                    final String errorNo = ((HttpBusException) throwable).getError_no();

                    // A numeric `error_no` such as "1001" becomes 1001. A non-numeric or null
                    // value makes `Integer.valueOf` throw, and the code falls back to -1.
                    int errorCode;
                    try {
                        errorCode = Integer.valueOf(errorNo);
                    } catch (Throwable e) {
                        LogUtils.e(e);
                        errorCode = -1;
                    }
                    TKPush.this.onError(callback, errorCode, msg);
                } else {
                    TKPush.this.onError(callback, -1, "登录失败");
                }
                // Undoes the VISITOR or USER type that `bindingUser` set when it sent the request.
                TKConfigManager.getInstance().setUserType(TKConfigManager.UserType.NORMAL);
            }
        }
        );

    }


    /**
     * 以访客身份登录
     *
     * @param callback 回调
     */
    public synchronized void loginVisitor(TKCallBack callback) {
        // Delegates with no extra parameters.
        loginVisitor(null, callback);
    }

    /**
     * 服务端登录验证
     *
     * @param map      参数
     * @param callback 回调函数
     */
    public synchronized void loginVisitor(Map<String, String> map, TKCallBack callback) {
        // A null user id makes `bindingUser` take the visitor branch, so no password is needed.
        login(null, null, map, callback);
    }

    /**
     * 退出登录
     *
     * @param callback 回调
     */
    public synchronized void logout(TKCallBack callback) {
        // Disconnects only when a user id is stored. `onDestroy` runs right after the disconnect
        // command is sent, without waiting for its result. With no user id, the callback is
        // invoked directly on the calling thread rather than posted to the main thread.
        if (!TextUtils.isEmpty(getUserId())) {
            getConnection().disconnect(new MainThreadCallback(callback));
            onDestroy();
        } else if (callback != null) {
            callback.onSuccess();
        }
        // Reset in both branches, so logging out always clears the last-offline stamp.
        TKConfigManager.getInstance().setLastOffline(0);
    }

    /**
     * 绑定设备
     *
     * @param username
     * @param password
     * @param listener
     */
    @Deprecated
    private void bindingDevice(String username, String password, final TKCallBack listener) {
        this.getNetworkService().uploadDeviceInfo(username, this.getConfigManager().getDeviceId(), new MainThreadCallback(listener));
    }

    /**
     * 绑定用户
     *
     * @param username 用户名
     * @param password 密码
     * @param callback 回调
     */
    public void bindingUser(String username, String password, Map<String, String> params, final
    ValueCallback<TKLoginUser> callback) {

        // Only a null stored id falls back to reading the id from the device.
        String deviceId = this.getConfigManager().getDeviceId();

        if (deviceId == null) {
            deviceId = DeviceUtils.getDeviceId(mAppContext);
        }

        // Null or empty usernames go to visitor login. User type is set right after each request
        // is sent, before the server answers.
        if (TextUtils.isEmpty(username)) {
            this.getNetworkService().visitorLogin(deviceId, "1", params, callback);
            TKConfigManager.getInstance().setUserType(TKConfigManager.UserType.VISITOR);
        } else {
            if (password != null) {
                this.getNetworkService().userLogin(username, password, deviceId, "1", params,
                        callback);
                TKConfigManager.getInstance().setUserType(TKConfigManager.UserType.USER);
            } else {
                // Thrown synchronously out of `login`, so the caller's callback is never invoked
                // for this case.
                throw new RuntimeException("Password cannot be null!");
            }
        }
    }

    /**
     * 登录推送服务
     *
     * @param username  用户名
     * @param message_token 密码
     * @param callback  回调
     */
    public void connectPushService(String username, final String message_token, final TKCallBack callback) {

        // Stored before connecting, so `getUserId` returns this value even if the connect later
        // fails.
        this.mUsername = username;
        this.password = message_token;

        // Init is issued before connect so the service is handed the connection options ahead of
        // the credentials.
        getConnection().init(getPushOptions().getConnectionOptions());
        getConnection().connect(username, message_token, new TKCallBack() {
            @Override
            public void onSuccess() {
                // The caller learns of success before auto-subscription starts. That subscription
                // gets a null callback, so its outcome is not reported.
                TKPush.this.onSuccess(callback);
                if (TKPush.this.getPushOptions().isAutoSubscribeTopics()) {
                    AutoSubscribeHelper helper = new AutoSubscribeHelper(getConnection());
                    helper.start(null);
                }
            }

            @Override
            public void onError(int i, String s) {
                TKPush.this.onError(callback, i, s);
            }

        });
    }

    /**
     * 检查是否已经加载
     */
    public void checkInit() {
        if (!inited) {
            throw new RuntimeException("SDK is not initialized!");
        }
    }

    /**
     * 推送订阅
     *
     * @param topicId  订阅主题
     * @param callback 回调
     */
    public void subscription(String topicId, final TKCallBack callback) {
        // `subscription` and `unsubscribe` issue the same request and differ only in the third
        // argument, 1 here and 0 for unsubscribe. The user id is null until `connectPushService`
        // has run. Results are delivered on whatever thread the network service calls back on, not
        // posted to the main thread.
        getNetworkService().subscribeTopic(mUsername, 2, 1, new String[]{topicId}, new ValueCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.d(TAG, "修改bus订阅修状态失败");
                if (callback != null) {
                    callback.onError(SUBSCRIBE_ERROR, throwable.getMessage());
                }
            }
        });
    }

    /**
     * 推送订阅
     *
     * @param topicsIds 订阅主题
     * @param callback  回调
     */
    public void subscription(String[] topicsIds, final TKCallBack callback) {
        // Array form of the single-topic subscribe; the whole array goes out in one request.
        getNetworkService().subscribeTopic(mUsername, 2, 1, topicsIds, new ValueCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.d(TAG, "修改bus订阅修状态失败");
                if (callback != null) {
                    callback.onError(SUBSCRIBE_ERROR, throwable.getMessage());
                }
            }
        });
    }

    /**
     * 推送取消订阅
     *
     * @param callback 回调
     */
    public void unsubscribe(String[] topicIds, final TKCallBack callback) {
        // Array form of unsubscribe; a failure reports `UNSUBSCRIBE_ERROR` with the exception
        // message.
        getNetworkService().subscribeTopic(mUsername, 2, 0, topicIds, new ValueCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.d(TAG, "修改bus订阅修状态失败");
                if (callback != null) {
                    callback.onError(UNSUBSCRIBE_ERROR, throwable.getMessage());
                }

            }
        });
    }

    /**
     * 推送取消订阅
     *
     * @param topicId  取消订阅的主题
     * @param callback 回调
     */
    public void unsubscribe(String topicId, final TKCallBack callback) {
        // Wraps the single topic in a one-element array so the same request path is used.
        getNetworkService().subscribeTopic(mUsername, 2, 0, new String[]{topicId}, new ValueCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.d(TAG, "修改bus订阅修状态失败");
                if (callback != null) {
                    callback.onError(UNSUBSCRIBE_ERROR, throwable.getMessage());
                }

            }
        });
    }

    /**
     * 增加消息侦听，若存在则返回，不存在就创建，最后一定要业务逻辑结束释放;使用reomve..
     *
     * @param listener 监听
     */
    public boolean addMessageListener(TKMessageListener listener) {
        // Returns true only when the listener was newly added. Null or an already-present
        // listener, compared by `equals`, gives false.
        boolean result = false;
        if (listener != null) {
            if (!messageListeners.contains(listener)) {
                messageListeners.add(listener);
                result = true;
            }
        }
        return result;
    }

    /**
     * 移除监听
     *
     * @param listener 监听
     */
    public void removeMessageListener(TKMessageListener listener) {
        if (listener != null) {
            messageListeners.remove(listener);
        }
    }

    /**
     * 返回所有的消息监听
     *
     * @return
     */
    public List<TKMessageListener> getMessageListeners() {
        // Returns the shared list itself, so changes made by the caller affect the SDK's
        // listeners.
        return this.messageListeners;
    }

    /**
     * 增加通信侦听，若存在则返回，不存在就创建，最后一定要业务逻辑结束释放;使用reomve..
     *
     * @param listener 连接监听
     */
    public void addConnectionListener(TKConnectionListener listener) {
        // Same duplicate and null rules as `addMessageListener`, but with no result returned.
        if (listener != null) {
            if (!connectionListeners.contains(listener)) {
                connectionListeners.add(listener);
            }
        }

    }

    /**
     * 移除通信侦听
     *
     * @param listener 连接监听
     */
    public void removeConnectionListener(TKConnectionListener listener) {
        if (listener != null) {
            connectionListeners.remove(listener);
        }
    }

    /**
     * 返回所有的通信连接监听
     *
     * @return
     */
    List<TKConnectionListener> getConnectionListeners() {
        // Package-private, so only classes in this package can reach the live connection listener
        // list.
        return this.connectionListeners;
    }

    public static void notifyMessage(Context context, TKNotificationMessage message) {
        // Static and does no init check; it hands the message straight to the notifier.
        TKNotifier.getInstance(context).notifyNewPushMsg(message);
    }

    public static String getNewMessageBroadcastAction(final Context context) {
        // Scoped by package name, so for package "com.example.app" the action is
        // "com.example.app.push.action.NEW_MESSAGE".
        return context.getPackageName() + ".push.action.NEW_MESSAGE";
    }

    public static String getCommendMessageBroadcastAction(final Context context) {
        return context.getPackageName() + ".push.action.NEW_CMD_MESSAGE";
    }

    public NotificationClickListener getNotificationClickListener() {
        return notificationClickListener;
    }

    /**
     * Returns the listener that was passed in, not the previous one.
     */
    public NotificationClickListener setNotificationClickListener(NotificationClickListener notificationClickListener) {
        this.notificationClickListener = notificationClickListener;
        return notificationClickListener;
    }

    public TKConfigManager getConfigManager() {
        checkInit();
        return mConfigManager;
    }

    /**
     * 获取Push设置项
     *
     * @return
     */
    public TKPushSupportOptions getPushOptions() {
        // Goes through `getConfigManager`, so it throws before `init`.
        return getConfigManager().getPushOptions();
    }

    public Context getAppContext() {
        checkInit();
        return mAppContext;
    }

    public String getAppKey() {
        return getConfigManager().getAppKey();
    }

    public String getAppSecret() {
        return getConfigManager().getAppSecret();
    }

    public TKConversationManager getConversationManager() {
        return TKConversationManager.getInstance();
    }

    public int getLogLevel() {
        return LogUtils.getLogLevel();
    }

    public void setLogLevel(int logLevel) {
        LogUtils.setLogLevel(logLevel);
        // Also forwarded to the service process through the proxy; this throws before `init`
        // because `getConnection` checks for it.
        getConnection().setLogLevel(logLevel);
    }


    private void onDestroy() {
        // The notifier is torn down first, then the stored credentials are cleared.
        TKNotifier.getInstance(mAppContext).onDestroy();
        reset();
    }

    void reset() {
        clear();
    }

    /**
     * clear classes' members
     */
    void clear() {
        // Only the user id and token are cleared. Listeners, config and connection remain, so the
        // SDK stays initialised and can log in again.
        mUsername = null;
        password = null;
    }

    /**
     * 主动无状态的获取推送列表
     */
    public void getTopicList(ValueCallback<List<TKTopicBean>> callback) {
        // Sends the current user id, which is null after logout or before any connect.
        getNetworkService().getTopicList(getUserId(), callback);
    }

    public void getTopicListWithoutLogin(ValueCallback<List<TKTopicBean>> callback) {
        getNetworkService().getTopicListWithoutLogin(callback);
    }


    /**
     * 主动获取已订阅的列表
     */
    public void getSubscribedTopicList(ValueCallback<List<TKTopicBean>> callback) {
        getNetworkService().getSubscribedTopicList(getUserId(), callback);
    }


    /**
     * Adapter that reposts results through the outer `onSuccess` and `onError`, so a wrapped
     * callback always runs on the main thread.
     */
    class MainThreadCallback implements TKCallBack {
        private TKCallBack warp;

        public MainThreadCallback(TKCallBack warp) {
            this.warp = warp;
        }

        @Override
        public void onSuccess() {
            TKPush.this.onSuccess(warp);
        }

        @Override
        public void onError(int errCode, String errMsg) {
            TKPush.this.onError(warp, errCode, errMsg);
        }
    }
}
