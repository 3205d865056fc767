/*
 * Receives raw push messages and hands each one to a cached thread pool. There it is parsed by
 * `MessageEncoder` into a `TKNotificationMessage` and sent to `TKMessageReceiverService` as a
 * started-service intent carrying the new-message action. A null handle or message is dropped
 * before any thread is used, and parse or delivery exceptions are logged and swallowed.
 */
package com.jalvirex.im.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalvirex.im.push.code.utils.LogUtils;
import com.jalvirex.push.IReceivedMessageListener;
import com.jalvirex.push.TKPushMessage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * description PUSH消息监听类
 */
public class TKPushMessageListener implements IReceivedMessageListener {
    protected Context context = null;
    protected ExecutorService recvThreadPool = null;

    private final String TAG = "received";

    public TKPushMessageListener(Context context) {
        this.context = context;
        // A cached pool creates threads as needed and reuses idle ones, so bursts of messages are
        // handled in parallel and may finish out of order.
        this.recvThreadPool = Executors.newCachedThreadPool();
    }

    @Override
    public void onMessageReceived(final String clientHandle, final TKPushMessage message) {
        if (null == clientHandle) {
            LogUtils.d(TAG, "clientHandle is null, skip");
            return;
        }
        if (null == message) {
            LogUtils.d(TAG, "push message is null, skip");
            return;
        }
        recvThreadPool.execute(new Runnable() {
            public void run() {
                processMessage(clientHandle, message);
            }
        });
    }

    /**
     * Returns true only when both parsing and forwarding complete without an exception.
     */
    private boolean processMessage(String clientHandle, TKPushMessage message) {
        boolean result = false;
        if (TextUtils.isEmpty(clientHandle)) {
            LogUtils.d(TAG, "clientHandle is empty, skip");
        }
        if (TextUtils.isEmpty(message.getContent())) {
            LogUtils.d(TAG, "message body is empty, skip");
        }
        try {
            TKNotificationMessage tkMessage = MessageEncoder.parsePushMsg(message);
            notifyMessage(tkMessage);
            result = true;
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        return result;
    }

    private void notifyMessage(TKNotificationMessage message) {
        assert message != null;
        Intent pushServiceIntent = new Intent(context,
                TKMessageReceiverService.class);
        // The action is built from the package name, matching what `TKPush` publishes for new
        // messages.
        pushServiceIntent.setAction(TKPush.getNewMessageBroadcastAction(context));
        // Both the message text and the whole parsed object are attached, under separate keys.
        pushServiceIntent.putExtra("message", message.getMessage());
        pushServiceIntent.putExtra("messageBean", message);
        context.startService(pushServiceIntent);
        LogUtils.d(TAG, "send new message to activity :" + message);
    }
}
