/*
 * Passes command and new-message push broadcasts to the app's own BroadcastReceiver on the service
 * worker thread. It copies the intent, limits it to this package and asks PackageManager which
 * receivers match. It then builds the first receiver from this package by reflection and calls its
 * onReceive directly, without sending a broadcast. Intents with any other action are ignored.
 */
package com.jalvirex.im.push;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.jalvirex.im.push.code.utils.LogUtils;

import java.util.List;

/**
 * 消息接收服务提前处理消息
 */
public class TKMessageReceiverService extends IntentService {
    private static final String TAG = "MessageReceiverService";

    public TKMessageReceiverService() {
        super("TKMessageReceiverService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();

        if (TKPush.getCommendMessageBroadcastAction(this).equals(action) || TKPush.getNewMessageBroadcastAction(this)
                .equals(action)) {
            // The copy keeps the action and all extras; setPackage limits resolution to this app's
            // components.
            Intent messageIntent = new Intent(intent.getAction());
            messageIntent.setPackage(getPackageName());
            messageIntent.putExtras(intent);

            PackageManager packageManager = getPackageManager();
            try {
                // Only receivers declared with a matching intent filter are found, and the loop
                // takes the first one whose package is this app.
                List<ResolveInfo> broadcastReceivers = packageManager.queryBroadcastReceivers(messageIntent, PackageManager.GET_INTENT_FILTERS);
                ResolveInfo messageReceiver = null;
                if (broadcastReceivers != null) {
                    for (ResolveInfo rInfo : broadcastReceivers) {
                        // 找到同包名，同action的receiver
                        if (rInfo.activityInfo != null) {
                            if (rInfo.activityInfo.packageName.equals(getPackageName())) {
                                messageReceiver = rInfo;
                                break;
                            }
                        }
                    }
                }

                if (messageReceiver != null) {
                    // A new receiver is built with its no-argument constructor on every message. A
                    // class that cannot be loaded or built ends in the catch below and is logged.
                    BroadcastReceiver receiver = (BroadcastReceiver) Class
                            .forName(messageReceiver.activityInfo.name).newInstance();
                    // onReceive runs synchronously on this worker thread and gets the application
                    // context.
                    receiver.onReceive(getApplicationContext(), messageIntent);
                } else {
                    LogUtils.e(TAG, "cannot find the receiver to handler this message, check your manifest.");
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }
    }

}
