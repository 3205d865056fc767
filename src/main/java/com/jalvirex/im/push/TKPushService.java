/*
 * Runs a started (not bound) service that takes push commands as a TKPushCommandMessage in the
 * "cmdMessage" Intent extra and applies them to one shared TKPushConnection: init, connect,
 * disconnect, subscribe, status query and log level. Each result is wrapped in a new command
 * message and sent by returnCommandMessage to TKMessageReceiverService, together with the caller's
 * callback token. Connection status changes are forwarded the same way through the listener
 * attached in onConnectionCreated. When the service starts with no command, it reads the cached
 * init options and last user id and sends itself INIT and CONNECT intents. Those two values are
 * cached by the INIT and CONNECT handlers.
 */
package com.jalvirex.im.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.jalvirex.im.push.code.utils.FileUtils;
import com.jalvirex.im.push.code.utils.LogUtils;
import com.jalvirex.im.push.code.utils.ParcelCacheHelper;
import com.jalvirex.push.ConnectionCreatedListener;
import com.jalvirex.push.TKCallBack;
import com.jalvirex.push.TKConnectionOptions;
import com.jalvirex.push.TKPushConnection;
import com.jalvirex.push.TKPushException;
import com.jalvirex.push.TKValueCallBack;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推送服务:解析通过Intent发来的命令消息(TKPushCommandMessage)，执行初始化、链接、断开、订阅等操作，
 * 并把执行结果以命令消息的形式发送给TKMessageReceiverService。
 */
public class TKPushService extends Service implements ConnectionCreatedListener {

    /**
     * Log tag used by every LogUtils call in this service.
     */
    private static final String TAG = "PushService";
    /**
     * 当前客户端的链接句柄
     */
    private static final String CLIENT_HANDLE = "PushSupport";

    /**
     * Handle obtained once in init() from TKPushConnection.get(CLIENT_HANDLE); every command
     * handler works on this same instance.
     */
    private TKPushConnection mPushConnection;

    /**
     * Created lazily on the first onConnectionCreated call, then reused for later connections.
     */
    private EMQConnectionStatusChangeListener connectionStatusChangeListener;

    /**
     * Lazily created like connectionStatusChangeListener; it is given this service so incoming
     * messages can reach it.
     */
    private TKPushMessageListener pushMessageListener;

    /**
     * 命令消息的Key
     */
    public static final String EXTRA_CMD_MSG = "cmdMessage";

    @Override
    public void onCreate() {
        super.onCreate();
        // The connection handle must exist before the first onStartCommand, because both branches
        // there dereference mPushConnection.
        init();
    }

    private void init() {
        // File directories are set up first, then logging, so later steps can log.
        FileUtils.initFileDir(getApplicationContext());
        LogUtils.init(getApplicationContext());//init log util instance first
        // The created-listener is registered before get() is called, so a connection created by
        // that call can be reported to onConnectionCreated.
        TKPushConnection.addCreatedListener(this);// add connection created listener
        mPushConnection = TKPushConnection.get(CLIENT_HANDLE);// init mConnection
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The legacy start entry point passes flags 0 into onStartCommand, so both entry points
        // follow one path.
        onStartCommand(intent, 0, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from a sticky restart; an intent without the command extra is
        // handled the same way.
        if (intent != null && intent.hasExtra(EXTRA_CMD_MSG)) {// 收到命令消息时,处理该命令
            LogUtils.d(TAG, "onStartCommand, intent is:" + intent);
            try {
                handleCommandIntent(intent);
            } catch (Exception e) {
                // Any exception from a command, including a missing or malformed extra, is logged
                // and swallowed so the service keeps running.
                LogUtils.e(TAG, e, "error to handle command intent.");
            }
        } else {//service重发的intent为null 或者客户端发过来的intent不包含命令消息时, 主动init,主动connect
            LogUtils.d(TAG, "onStartCommand, intent is null,maybe restart service called by android system or daemon intent.");
            // Self-recovery only runs when the connection is neither connected nor connecting;
            // otherwise the start request is a no-op.
            if (!mPushConnection.isConnectedOrConnecting()) {//判断链接状态
                LogUtils.d(TAG, "try to connect by self.");
                // 1.用缓存的链接信息发送init指令
                TKConnectionOptions connectionOptions = ParcelCacheHelper.readParcelable("tkpush_connection_options");
                // Options are cached only when an INIT brought options that differ from the
                // current ones, so on a first install this step is skipped.
                if (connectionOptions != null) {
                    TKPushCommandMessage cmd = TKPushCommandMessage.createInitCommandMessage(connectionOptions, null);
                    Intent notifyIntent = new Intent(TKPushService.this, TKPushService.class);
                    notifyIntent.putExtra(EXTRA_CMD_MSG, cmd);
                    // The INIT intent is sent before the CONNECT intent; if options are still
                    // unset when CONNECT is handled, it fails with "SDK not initialized!".
                    startService(notifyIntent);
                    LogUtils.d(TAG, "send init command message by self.");
                }
                // 2.发送链接指令
                String lastConnectedUserId = ParcelCacheHelper.readSerializable("tkpush_last_userid");
                if (lastConnectedUserId != null) {// 有最后的链接时，立即执行链接
                    // The cached user id is passed for both the user id and the password
                    // arguments.
                    TKPushCommandMessage cmd = TKPushCommandMessage.createConnectCommandMessage(lastConnectedUserId, lastConnectedUserId, null);
                    Intent notifyIntent = new Intent(TKPushService.this, TKPushService.class);
                    notifyIntent.putExtra(EXTRA_CMD_MSG, cmd);
                    startService(notifyIntent);
                    LogUtils.d(TAG, "send connect command message by self.");
                }
            }
        }
        // START_STICKY lets the system restart the service with a null intent, which leads back
        // into the self-reconnect branch above.
        return START_STICKY;
    }

    /**
     * 1.处理初始化链接信息的命令, 首先判断参数不为null,再判断有没有变化, 保证init的合法性
     * 2.处理链接命令, 这里会验证userId, 如果当前已经链接的用户与即将链接的用户不一样，就先断开链接再重新链接，并缓存userId，
     * 如果当前链接的用户与即将链接的用户一样，就直接返回成功的callback.
     * </p>
     * 3.处理断开、订阅、链接状态查询和日志级别命令
     *
     * @param intent the intent of TKPushCommandMessage
     */
    private void handleCommandIntent(Intent intent) {
        // If the extra is missing or of another type, commandMessage is null; the
        // NullPointerException is caught in onStartCommand.
        TKPushCommandMessage commandMessage = intent.getParcelableExtra(EXTRA_CMD_MSG);

        TKPushCommandMessage.Command command = commandMessage.getCommand();

        if (command == TKPushCommandMessage.Command.INIT) {// 初始化的第一步调用
            LogUtils.d(TAG, "handle init command.");
            Bundle arguments = commandMessage.getCommandArguments();
            if (arguments != null) {
                TKConnectionOptions connectionOptions = arguments.getParcelable("extra_init_options");
                // 初始化链接
                if (connectionOptions != null && !connectionOptions.equals(mPushConnection.getConnectionOptions())) {
                    LogUtils.d(TAG, "init push connection with options :" + connectionOptions.toString());
                    mPushConnection.init(TKPushService.this, connectionOptions);
                    // The cache is written after init so the restart path can replay the same
                    // options.
                    ParcelCacheHelper.saveParcelable("tkpush_connection_options", connectionOptions);
                } else if (connectionOptions != null) {
                    LogUtils.d(TAG, "skip init push connection , because this is the same options :" + connectionOptions.toString());
                } else {
                    LogUtils.e(TAG, "skip init push connection , because the options = null");
                }
            }
        } else if (command == TKPushCommandMessage.Command.CONNECT) {
            LogUtils.d(TAG, "handle connect command.");
            Bundle arguments = commandMessage.getCommandArguments();
            // A CONNECT without "extra_user_id" is dropped and no callback is sent to the caller.
            if (arguments != null && arguments.containsKey("extra_user_id")) {
                final String userId = arguments.getString("extra_user_id");
                final String password = arguments.getString("extra_password");
                String token = arguments.getString("extra_callback_token");

                final TokenCallback callback = new TokenCallback(token, command);
                try {
                    TKConnectionOptions connectionOptions = mPushConnection.getConnectionOptions();
                    if (connectionOptions == null) {
                        // Thrown inside the try so it reaches the caller as onError(-2, "SDK not
                        // initialized!").
                        throw new IllegalStateException("SDK not initialized!");
                    }
                    String lastestUserId = connectionOptions.getUsername();
                    // 如果当前的用户与要链接的用户一样,并且已经链接或正在链接，直接返回成功即可
                    if (userId == null) {
                        throw new IllegalArgumentException("userId = null");
                    } else if (!(userId.equals(lastestUserId) && mPushConnection.isConnectedOrConnecting())) {
                        // A disconnect error is treated as success, so connect still runs after a
                        // failed disconnect.
                        mPushConnection.disconnect(new TKCallBack() {
                            @Override
                            public void onError(int code, String error) {
                                onSuccess();
                            }

                            @Override
                            public void onSuccess() {
                                mPushConnection.connect(userId, password, callback);
                            }
                        });
                        // The user id is cached as soon as the connect is started, before its
                        // result is known, so a later restart retries this user.
                        ParcelCacheHelper.saveSerializable("tkpush_last_userid", userId);
                    } else {
                        LogUtils.d(TAG, "skip to connect, because connected with the same userId.");
                        callback.onSuccess();
                    }
                } catch (Exception e) {
                    // Every failure raised in the synchronous part of CONNECT is reported with
                    // code -2.
                    callback.onError(-2, e.getMessage());
                }

            }
        } else if (command == TKPushCommandMessage.Command.DISCONNECT) {
            LogUtils.d(TAG, "handle disconnect command.");
            Bundle arguments = commandMessage.getCommandArguments();
            String token = null;
            if (arguments != null) {
                token = arguments.getString("extra_callback_token");
            }
            TokenCallback tokenCallback = new TokenCallback(token, command);
            // The token may be null when no arguments were sent; the result is still returned with
            // that null token.
            mPushConnection.disconnect(tokenCallback);
        } else if (command == TKPushCommandMessage.Command.SUBSCRIBE) {
            LogUtils.d(TAG, "handle subscribe command.");
            Bundle arguments = commandMessage.getCommandArguments();
            if (arguments != null && arguments.containsKey("extra_subscriptions")) {
                String token = arguments.getString("extra_callback_token");

                // Read as a raw list and handed unchanged to subscription().
                ArrayList subscriptions = arguments.getParcelableArrayList("extra_subscriptions");

                TokenCallback tokenCallback = new TokenCallback(token, command);
                try {
                    mPushConnection.subscription(subscriptions, tokenCallback);
                } catch (TKPushException e) {
                    LogUtils.d(TAG, e);
                    // Subscription failures thrown synchronously are reported with code -1.
                    tokenCallback.onError(-1, e.getMessage());
                }
            }
        } else if (command == TKPushCommandMessage.Command.CONNECTION_STATUS) {
            LogUtils.d(TAG, "handle connection_status command.");
            Bundle arguments = commandMessage.getCommandArguments();
            String token = null;
            if (arguments != null) {
                token = arguments.getString("extra_callback_token");
            }
            TokenCallback tokenCallback = new TokenCallback(token, command);
            TKPushConnection.ConnectionStatus connectionStatus = mPushConnection.getConnectionStatus();
            // The status is sent as its enum ordinal, so the receiver must decode it against the
            // same ConnectionStatus order.
            tokenCallback.onSuccess(connectionStatus.ordinal());
        } else if (command == TKPushCommandMessage.Command.LOG_LEVEL) {
            LogUtils.d(TAG, "handle log_level command.");
            Bundle arguments = commandMessage.getCommandArguments();
            if (arguments != null) {
                // -1 acts as "not provided", so a LOG_LEVEL command without that key leaves the
                // level unchanged.
                int log_level = arguments.getInt("extra_log_lever", -1);
                if (log_level != -1) {
                    LogUtils.setLogLevel(log_level);
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws; clients must use startService with a command intent.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * 初始化链接管理器属性监听器(消息接收器和状态监听器)
     *
     * @param connection 当前客户端的链接
     */
    @Override
    public void onConnectionCreated(final TKPushConnection connection) {
        if (pushMessageListener == null) {
            pushMessageListener = new TKPushMessageListener(TKPushService.this);
        }
        if (connectionStatusChangeListener == null) {
            connectionStatusChangeListener = new EMQConnectionStatusChangeListener();
        }
        // Both listeners are added to every created connection.
        connection.addReceivedMessageListener(pushMessageListener);
        connection.registerChangeListener(connectionStatusChangeListener);
    }

    /**
     * 链接状态监听器
     */
    private class EMQConnectionStatusChangeListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Other property changes are ignored; only "connectionStatus" events are forwarded.
            if ("connectionStatus".equals(evt.getPropertyName())) {
                handleConnectionStatus(evt);
            }
        }

        /**
         * 当链接状态发生改变时，就返回链接的状态到前台
         *
         * @param evt 链接状态改变的事件
         */
        private void handleConnectionStatus(PropertyChangeEvent evt) {
            // The new value must be a ConnectionStatus; it is sent as its ordinal with no callback
            // token.
            TKPushCommandMessage cmdMsg = TKPushCommandMessage.createStatusCommandMessage(((TKPushConnection.ConnectionStatus) evt.getNewValue()).ordinal(), null);
            returnCommandMessage(cmdMsg);
        }
    }

    /**
     * 向Activity返回相应指令的执行结果
     *
     * @param cmd 命令
     */
    void returnCommandMessage(TKPushCommandMessage cmd) {
        // An explicit intent to TKMessageReceiverService; the action marks it as a command result
        // for this app.
        Intent intent = new Intent(TKPushService.this, TKMessageReceiverService.class);
        intent.setAction(TKPush.getCommendMessageBroadcastAction(TKPushService.this));
        intent.putExtra(EXTRA_CMD_MSG, cmd);
        startService(intent);
        LogUtils.d(TAG, "send cmd message to activity :" + cmd);
    }

    /**
     * 命令结果的异步返回器
     *
     * @param <T> callback中携带的数据
     */
    class TokenCallback<T extends Serializable> implements TKCallBack, TKValueCallBack<T> {

        /**
         * Copied into every result so the receiver can match the result with the request that
         * carried the same token.
         */
        protected String token;

        protected TKPushCommandMessage.Command command;

        public TokenCallback(String token, TKPushCommandMessage.Command command) {
            this.token = token;
            this.command = command;
        }

        @Override
        public void onSuccess() {
            onSuccess(null);
        }

        @Override
        public void onSuccess(T data) {
            TKPushCommandMessage cmd = new TKPushCommandMessage(command);
            // Result code 1 marks success and 0 marks failure; the receiver tells results apart by
            // this code.
            cmd.setResultCode(1L); //操作成功返回
            cmd.setResultData(data);

            Bundle arguments = cmd.getCommandArguments();
            arguments.putString("extra_callback_token", token);
            returnCommandMessage(cmd);
        }

        @Override
        public void onError(int code, String error) {
            TKPushCommandMessage cmd = new TKPushCommandMessage(command);
            cmd.setResultCode(0L);//操作失败返回

            Bundle arguments = cmd.getCommandArguments();
            // The numeric error code travels in the arguments bundle and the error text is stored
            // as the result info.
            arguments.putInt("extra_error_code", code);
            arguments.putString("extra_callback_token", token);

            cmd.setResultInfo(error);
            returnCommandMessage(cmd);
        }
    }

}
