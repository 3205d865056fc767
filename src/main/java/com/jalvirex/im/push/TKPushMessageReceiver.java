/*
 * Broadcast receiver that queues each incoming intent, together with itself, as a job on
 * `TKMessageHandleService`, then starts that service. `onReceive` is final, so subclasses
 * customise the two hooks instead. The message hook passes non-null messages to
 * `TKPush.notifyMessage`; the command hook does nothing here.
 */
package com.jalvirex.im.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvirex.im.push.code.utils.LogUtils;

/**
 * 服务推送消息的广播接收器
 *
 */
public class TKPushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "PushMessageReceiver";

    @Override
    public final void onReceive(Context context, Intent intent){
        // The job is queued before the service is started, so it is already waiting when the
        // service runs. A start failure is only logged and leaves the job queued.
        TKMessageHandleService.addJob(new TKMessageHandleService.HandleMsgJob(intent, this));
        Intent service = new Intent(context, TKMessageHandleService.class);
        try {
            context.startService(service);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * 消息到达处理
     * @param context
     * @param message
     */
    public void onMessageReceived(final Context context, TKNotificationMessage message) {
        if(message == null){
            LogUtils.d(TAG, "push message is null, skip");
            return;
        }
        try {
            TKPush.notifyMessage(context, message);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }

    }

    /**
     * Left empty; subclasses override it to react to commands.
     */
    public void onCommandReceived(Context context, TKPushCommandMessage commandMessage) {
    }
}
