/*
 * Runs the push connection as a background service. Creation sets up logging, the shared
 * application context and the PushConstants actions, then registers a ServiceReceiver for the
 * notification and message actions. Each start reopens the connection through PushManager when the
 * client is absent or closed. Destruction unregisters the receiver and restarts the service unless
 * PushManager.isStopSelf was set.
 */
package com.fennovik.kpush.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.fennovik.kpush.util.AppContextHolder;
import com.fennovik.kpush.util.PushConstants;
import com.fennovik.kpush.util.PushLogger;

public class PushService extends Service {
    private final static String TAG = "PushService";
    private ServiceReceiver mServiceReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PushLogger.initDebug(true);
        PushLogger.debug(TAG, "onCreate() executed");
        AppContextHolder.setContext(getApplicationContext());
        // Runs before the IntentFilter below is built from the PushConstants action fields.
        PushConstants.initActions(getApplicationContext());
        this.mServiceReceiver = new ServiceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PushConstants.ACTION_NOTIFICATION_RECEIVED);
        filter.addAction(PushConstants.ACTION_MESSAGE_RECEIVED);
        filter.addAction(PushConstants.ACTION_NOTIFICATION_OPENED);
        filter.addAction(PushConstants.ACTION_NOTIFICATION_OPENED_PUSH_SDK);
        // The receiver registered here is unregistered in onDestroy, so the two calls must stay
        // paired.
        registerReceiver(mServiceReceiver, filter);
    }

    @Override
    @SuppressLint("NewApi")
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushLogger.debug(TAG, "onStartCommand() executed");
        if (PushManager.pushClient == null || !PushManager.pushClient.isOpen()){
            PushManager.startWork(getApplicationContext());
        }
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mServiceReceiver);
        // ServiceReceiver sets isStopSelf just before stopping the service on network loss;
        // clearing it here means any later destroy restarts the service again.
        if (PushManager.isStopSelf) {
            PushManager.isStopSelf = false;
        } else {
            Intent intent = new Intent();
            intent.setClass(this, PushService.class);
            startService(intent);
        }
        super.onDestroy();
    }
}
