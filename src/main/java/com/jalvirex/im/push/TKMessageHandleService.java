/*
 * Handles queued push jobs on the IntentService worker thread. A caller first adds a HandleMsgJob
 * with addJob and then starts the service. Each handled intent polls exactly one job from the
 * shared static queue and uses only that job's intent, so jobs run in FIFO order no matter which
 * start triggered them. New-message jobs go to every TKPush message listener before the job's
 * receiver. Command jobs first resolve any pending remote callback token and turn
 * connection-status commands into connection listener calls, then reach the receiver.
 */
package com.jalvirex.im.push;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.jalvirex.im.push.code.utils.LogUtils;
import com.jalvirex.push.TKPushConnection;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TKMessageHandleService extends IntentService {
    private static final String TAG = "MessageHandleService";
    /**
     * Static, so every service instance polls the same queue. It is a concurrent queue because
     * addJob may run on any thread while the worker polls.
     */
    private static ConcurrentLinkedQueue<HandleMsgJob> handleMsgJobs = new ConcurrentLinkedQueue<HandleMsgJob>();

    public static void addJob(HandleMsgJob job) {
        // Null jobs are dropped, so poll returning null always means the queue is empty.
        if (job != null) {
            handleMsgJobs.add(job);
        }
    }

    public TKMessageHandleService() {
        super("TKMessageHandleService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Only one job is taken per start. If jobs outnumber starts, the extra jobs wait for a
        // later start.
        HandleMsgJob msgJob = handleMsgJobs.poll();
        if (msgJob == null) {
            return;
        }

        try {
            TKPushMessageReceiver pushMessageReceiver = msgJob.getMessageReceiver();
            Intent msgIntent = msgJob.getIntent();
            String action = msgIntent.getAction();

            // Actions are compared with the app-specific strings from TKPush. The message travels
            // in the extra "messageBean".
            if (TKPush.getNewMessageBroadcastAction(this).equals(action)) {
                TKNotificationMessage notificationMessage = msgIntent.getParcelableExtra("messageBean");
                // 通知消息监听器
                handleNewMessageInternal(notificationMessage);
                // 回调交给用户实现
                pushMessageReceiver.onMessageReceived(getApplicationContext(), notificationMessage);
                // The return keeps a new-message job from also being tested as a command.
                return;
            }
            if (TKPush.getCommendMessageBroadcastAction(this).equals(action)) {
                TKPushCommandMessage cmdMessage = msgIntent.getParcelableExtra("cmdMessage");
                handleCommandInternal(cmdMessage);
                pushMessageReceiver.onCommandReceived(getApplicationContext(), cmdMessage);
            }
        } catch (RuntimeException e) {
            LogUtils.e(TAG, e);
        }
    }

    private void handleNewMessageInternal(TKNotificationMessage message) {
        // Listeners are called in list order on the worker thread, before the user's receiver gets
        // the message.
        List<TKMessageListener> messageListeners = TKPush.getInstance().getMessageListeners();
        for (TKMessageListener messageListener : messageListeners) {
            messageListener.onMessageReceived(message);
        }
    }

    private void handleCommandInternal(TKPushCommandMessage commandMessage) {
        Bundle cmdArgs = commandMessage.getCommandArguments();
        // The token is kept as a string under "extra_callback_token" and parsed with
        // Integer.valueOf. A non-numeric token throws NumberFormatException, which is logged by
        // onHandleIntent, and the receiver is then not called.
        if (cmdArgs != null && cmdArgs.containsKey("extra_callback_token")) {
            String token = cmdArgs.getString("extra_callback_token");
            if (token != null) {
                TKPushConnectionProxy.notifyRemoteCallBack(Integer.valueOf(token), commandMessage);
            }
        }

        // 1.拿到命令
        TKPushCommandMessage.Command command = commandMessage.getCommand();
        if (command == TKPushCommandMessage.Command.CONNECTION_STATUS) {
            // 2.处理连接事件
            int status = (Integer) commandMessage.getResultData();
            handleConnectionStatus(status);
        }
    }

    /**
     * The status is an ordinal of TKPushConnection.ConnectionStatus. NONE, DISCONNECTED and ERROR
     * all call onDisconnected, and an ordinal matching none of the six does nothing. For example,
     * the ordinal of CONNECTING calls onConnecting on each listener.
     */
    void handleConnectionStatus(int status) {
        List<TKConnectionListener> connectionListeners = TKPush.getInstance()
                .getConnectionListeners();
        if (connectionListeners != null) {
            if (status == TKPushConnection.ConnectionStatus.NONE.ordinal()) {
                for (TKConnectionListener connectionListener : connectionListeners) {
                    connectionListener.onDisconnected();
                }
                return;
            }
            if (status == TKPushConnection.ConnectionStatus.CONNECTING.ordinal()) {
                for (TKConnectionListener connectionListener : connectionListeners) {
                    connectionListener.onConnecting();
                }
                return;
            }
            if (status == TKPushConnection.ConnectionStatus.CONNECTED.ordinal()) {
                for (TKConnectionListener connectionListener : connectionListeners) {
                    connectionListener.onConnected();
                }
                return;
            }
            if (status == TKPushConnection.ConnectionStatus.DISCONNECTING.ordinal()) {
                for (TKConnectionListener connectionListener : connectionListeners) {
                    connectionListener.onDisconnecting();
                }
                return;
            }
            if (status == TKPushConnection.ConnectionStatus.DISCONNECTED.ordinal()) {
                for (TKConnectionListener connectionListener : connectionListeners) {
                    connectionListener.onDisconnected();
                }
                return;
            }
            if (status == TKPushConnection.ConnectionStatus.ERROR.ordinal()) {
                for (TKConnectionListener connectionListener : connectionListeners) {
                    connectionListener.onDisconnected();
                }
            }
        }
    }

    /**
     * Pairs the broadcast intent with the receiver that gets the user-facing callback once the
     * listeners are notified.
     */
    public static class HandleMsgJob {
        private TKPushMessageReceiver messageReceiver;
        private Intent intent;

        public HandleMsgJob(Intent intent, TKPushMessageReceiver messageReceiver) {
            this.messageReceiver = messageReceiver;
            this.intent = intent;
        }

        public TKPushMessageReceiver getMessageReceiver() {
            return messageReceiver;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
