/*
 * Handles the push library's broadcasts by posting system notifications for received pushes and
 * routing notification taps either to a launch of the app or to a rebroadcast. It also starts,
 * reconnects or stops PushService in response to boot, the periodic alarm, unlock and connectivity
 * changes. Every broadcast first refreshes AppContextHolder and PushConstants, and then one branch
 * of onReceive runs according to the action. The push on/off decisions read the PrefsStore keys
 * is_need_pushed and push_right_version_or_wrong, both defaulting to true when never stored. On
 * network loss it sets PushManager.isStopSelf before stopping the service, so that
 * PushService.onDestroy does not restart itself.
 */
package com.fennovik.kpush.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.fennovik.android.phone.R;
import com.fennovik.kpush.util.AppContextHolder;
import com.fennovik.kpush.util.NetworkUtils;
import com.fennovik.kpush.util.PrefsStore;
import com.fennovik.kpush.util.PushConstants;
import com.fennovik.kpush.util.PushLogger;

import java.util.List;
import java.util.UUID;

public class ServiceReceiver extends BroadcastReceiver {
    /**
     * Read only in the isTested path of showNotification. Any value other than 1 or 2 leaves the
     * tap intent null there.
     */
    private int notiFlag;//1为打开网页，2为打开app
    private PowerManager.WakeLock wakeLock;
    /**
     * The periodic-alarm branch waits this many milliseconds before releasing the wake lock: 60000
     * is one minute.
     */
    private long releaseWakeLockTime = 60000;//释放电源锁时间
    /**
     * Chooses the tap path in showNotification. True builds an activity PendingIntent from
     * notiFlag; false, the initial value, builds a broadcast PendingIntent back to this receiver.
     */
    boolean isTested = false;

    /**
     * Posts one notification, with messageTime as its when value in milliseconds. The id is the
     * current millisecond time cast to int, which keeps only the low 32 bits. It can therefore be
     * negative, but it differs between notifications posted in different milliseconds, so later
     * ones do not replace earlier ones.
     */
    @SuppressLint("NewApi")
    private void showNotification(String title, String alert,
                                  String target, Context mContext, long messageTime, String extra, String contentType) {
        //获取一个notification Manager
        int NOTIFICATION_ID = (int) System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        //创建notification
        Notification notification = new Notification(R.drawable.kds_gphone_original, title, messageTime);
        // DEFAULT_ALL turns on the default sound, vibration and lights. FLAG_AUTO_CANCEL removes
        // the notification once it is tapped.
        notification.defaults = Notification.DEFAULT_ALL;
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        //用pendingIntent通过发广播的形式处理点击事件
        PendingIntent pendingIntent;
        if (isTested) {
            Intent intent = null;
            if (notiFlag == 1) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            } else if (notiFlag == 2) {
                intent = mContext.getPackageManager().getLaunchIntentForPackage(target);
            }
            // In both branches a random request code gives each notification its own
            // PendingIntent. With a shared code, FLAG_UPDATE_CURRENT would overwrite the extras of
            // earlier notifications that are still shown.
            pendingIntent = PendingIntent.getActivity(mContext, java.util.UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // These extras use the same keys that the ACTION_NOTIFICATION_OPENED_PUSH_SDK branch
            // of onReceive reads back when the user taps.
            Intent intent = new Intent(PushConstants.ACTION_NOTIFICATION_OPENED_PUSH_SDK);
            intent.putExtra("extra_notification_title", title);
            intent.putExtra("extra_alert", alert);
            intent.putExtra("extra_extra", extra);
            intent.putExtra("extra_message_time", messageTime);
            intent.putExtra("contentType", contentType);
            pendingIntent = PendingIntent.getBroadcast(mContext, java.util.UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        notification.setLatestEventInfo(mContext, title, alert, pendingIntent);
        //以当前时间作为notification的id，避免notification互相覆盖
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * 判断推送服务是否正在运行
     */
    private static boolean isServiceRunning(Context mContext) {
        // Logs the class name of each running service and compares it with PushService's fully
        // qualified name. The connectivity branch relies on the result to choose between
        // reconnecting in place and starting the service.
        ActivityManager manager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            Log.i("receiver", service.service.getClassName());
            if (PushService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取电源锁，阻止设备进入休眠模式
     */
    private void acquireWakeLock(Context context) {
        // Only the first call creates and acquires the lock; later calls while the field is set do
        // nothing. A single releaseWakeLock therefore balances it. A partial lock keeps the CPU
        // running while the screen may be off.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context
                            .getClass().getCanonicalName());
            wakeLock.acquire();
            PushLogger.debug("acquireWakeLock\u83b7\u53d6\u7535\u6e90\u9501\u4e86", "acquireWakeLock\u83b7\u53d6\u7535\u6e90\u9501\u4e86\u3002\u3002\u3002");
        }
    }

    /**
     * 释放电源锁
     */
    private void releaseWakeLock() {
        PushLogger.debug("releaseWakeLock\u51c6\u5907\u91ca\u653e\u7535\u6e90\u9501", "releaseWakeLock\u51c6\u5907\u91ca\u653e\u7535\u6e90\u9501\u3002\u3002\u3002");
        // Does nothing if no lock was acquired or it was already released. Clearing the field lets
        // the next alarm acquire a fresh lock.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
            PushLogger.debug("releaseWakeLock\u91ca\u653e\u7535\u6e90\u9501\u4e86", "releaseWakeLock\u91ca\u653e\u7535\u6e90\u9501\u4e86\u3002\u3002\u3002");
        }
    }

    /**
     * Returns the push context's package name when none of up to 100 running tasks has that
     * package as its top or base activity, and an empty string otherwise. The first matching task
     * returns "" at once. For example, tasks [other, other] give the package name, tasks [other,
     * app] give "", and an empty task list never sets pkgName, so it also gives "". The lookups
     * use PushManager.pushContext rather than the mContext argument. A NameNotFoundException also
     * yields "".
     */
    private String getBackgroundPackage(Context mContext) {
        String pkgName = "";
        try {
            PackageManager packageManager = PushManager.pushContext.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(PushManager.pushContext.getPackageName(), 0);
            String packageName = info.packageName;

            ActivityManager activityManager = (ActivityManager) PushManager.pushContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo task : runningTaskInfo) {
                if ((task.topActivity.getPackageName().equals(packageName))
                        || task.baseActivity.getPackageName().equals(packageName)) {
                    return "";
                }
                pkgName = packageName;
            }
            return pkgName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pkgName;
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context mContext, Intent intent) {
        // Runs for every broadcast, before any of the comparisons below read the PushConstants
        // action fields.
        AppContextHolder.setContext(mContext);
        PushConstants.initActions(mContext);
        // After boot, the service starts only when is_need_pushed is true; a value never stored
        // counts as true.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            PushLogger.initDebug(true);
            PushLogger.debug("ServiceReceiver touChuan", "\u5f00\u673a\u5566\u3002\u3002\u3002\u3002\u3002");
            boolean isNeedPushed = PrefsStore.getBoolean("is_need_pushed", true);
            if (isNeedPushed) {
                PushLogger.debug("MsgSendManager", "\u7531\u4e8e\u63a8\u9001\u529f\u80fd\u662f\u6253\u5f00\u72b6\u6001\uff0c\u51c6\u5907\u542f\u52a8\u670d\u52a1");
                mContext.startService(new Intent(mContext, PushService.class));
            } else {
                PushLogger.debug("MsgSendManager", "\u7531\u4e8e\u63a8\u9001\u529f\u80fd\u662f\u5173\u95ed\u72b6\u6001\uff0c\u65e0\u6cd5\u542f\u52a8\u670d\u52a1");
            }
        }
        else if (intent.getAction().equals(PushConstants.ACTION_REGISTRATION_ID)) {
            // The registration id is only logged here; nothing is stored.
            PushLogger.debug("receiver", "\u63a5\u6536\u5230\u6ce8\u518cid\uff1a" + intent.getExtras().getString("send.registration.id"));
        }
        else if (PushConstants.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            PushLogger.debug("receiver", "\u63a5\u6536\u5230\u901a\u77e5\u63a8\u9001\u6d88\u606f\u5e7f\u64ad\uff1a");
            String title = intent.getExtras().getString("extra_notification_title");
            String alert = intent.getExtras().getString("extra_alert");
            String extra = intent.getExtras().getString("extra_extra");
            String contentType = intent.getExtras().getString("contentType");
            long messageTime = intent.getExtras().getLong("extra_message_time");
            String pkgString = mContext.getPackageName();
            // A value of 2 selects the launch-package path if isTested is on; the app's own
            // package is passed as the target.
            notiFlag = 2;
            // The time extra is multiplied by 1000 before it becomes the notification's
            // millisecond when value, so 90 becomes 90000.
            showNotification(title, alert, pkgString, mContext, messageTime * 1000, extra, contentType);
        }
        //透传消息
        else if (PushConstants.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            PushLogger.debug("receiver", "\u63a5\u6536\u5230\u81ea\u5b9a\u4e49\u63a8\u9001\u6d88\u606f\u5e7f\u64ad\uff1a");
            intent.getExtras().getString("extra_notification_title");
            intent.getExtras().getString("extra_alert");
            intent.getExtras().getString("extra_extra");
            intent.getExtras().getLong("extra_message_time");
            intent.getExtras().getString("contentType");
            mContext.getPackageName();
        } else if (PushConstants.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            PushLogger.debug("receiver", "\u70b9\u51fb\u901a\u77e5\u540e\u6536\u5230\u5e7f\u64ad\u5566\uff1a\uff1a");
            String title = intent.getExtras().getString("extra_notification_title");
            String content = intent.getExtras().getString("extra_alert");
            String contentType = intent.getExtras().getString("contentType");
            String extra = intent.getExtras().getString("extra_extra");
            long messageTime = intent.getExtras().getLong("extra_message_time");
        } else if (PushConstants.ACTION_NOTIFICATION_OPENED_PUSH_SDK.equals(intent.getAction())) {
            PushLogger.debug("receiver", "\u70b9\u51fb\u901a\u77e5\u540e\u6536\u5230\u5e7f\u64ad\u5566\uff1a\uff1a");
            String title = intent.getExtras().getString("extra_notification_title");
            String content = intent.getExtras().getString("extra_alert");
            String contentType = intent.getExtras().getString("contentType");
            String extra = intent.getExtras().getString("extra_extra");
            long messageTime = intent.getExtras().getLong("extra_message_time");
            //应用不在运行任务中时直接启动应用，否则发送广播
            String bgPkg = getBackgroundPackage(mContext);
            if (!"".equals(bgPkg)) {
                // The payload goes nested in a Bundle under broadcastBundle, not into top-level
                // extras, so the launched activity must read it from that bundle.
                Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(bgPkg);
                Bundle bundle = new Bundle();
                bundle.putString("extra_notification_title", title);
                bundle.putString("extra_alert", content);
                bundle.putString("extra_extra", extra);
                bundle.putLong("extra_message_time", messageTime);
                bundle.putString("contentType", contentType);
                launchIntent.putExtra("broadcastBundle", bundle);
                mContext.startActivity(launchIntent);
            } else {
                // The app has a running task, so the payload is rebroadcast as top-level extras
                // under ACTION_NOTIFICATION_OPENED. PushService's registered receiver also matches
                // this action, so the ACTION_NOTIFICATION_OPENED branch above receives it as well.
                Intent sendIntent = new Intent(PushConstants.ACTION_NOTIFICATION_OPENED);
                sendIntent.putExtra("extra_notification_title", title);
                sendIntent.putExtra("extra_alert", content);
                sendIntent.putExtra("contentType", contentType);
                sendIntent.putExtra("extra_extra", extra);
                sendIntent.putExtra("extra_message_time", messageTime);
                mContext.sendBroadcast(sendIntent);
            }
        } else if (PushConstants.ACTION_PUSHSERVICE_OPENWEB.equals(intent.getAction())) {
            PushLogger.debug("ServiceReceiver mmanager", "\u63a5\u6536\u5230\u6253\u5f00\u7f51\u9875\u5e7f\u64ad\u5566\u5566..");
            String title = intent.getExtras().getString("title");
            String content = intent.getExtras().getString("content");
            String url = intent.getExtras().getString("url");
            // The flag is kept in notiFlag for showNotification's isTested path; getInt yields 0
            // when the extra is absent.
            notiFlag = intent.getExtras().getInt("flag");
        } else if (PushConstants.ACTION_PUSHSERVICE_OPENAPP.equals(intent.getAction())) {
            PushLogger.debug("ServiceReceiver mmanager", "\u63a5\u6536\u5230\u6253\u5f00app\u5e7f\u64ad\u5566\u5566..");
            String title = intent.getExtras().getString("title");
            String content = intent.getExtras().getString("content");
            String packageName = intent.getExtras().getString("packageName");
            // Like the web branch above, this only changes notiFlag, which a later
            // ACTION_NOTIFICATION_RECEIVED overwrites with 2.
            notiFlag = intent.getExtras().getInt("flag");
        }
        //lock release 线程 ,定时服务广播
        else if (PushConstants.ACTION_PUSHSERVICE_ALARM.equals(intent.getAction())) {
            PushLogger.debug("ServiceReceiver mmanager", "\u6536\u5230\u5468\u671f\u542f\u52a8\u670d\u52a1\u5e7f\u64ad\u5566\u5566....");
            // The lock keeps the CPU awake while the service starts. The Runnable below releases
            // it after releaseWakeLockTime; the Handler is created without a Looper argument, so
            // it posts to the thread running onReceive.
            acquireWakeLock(mContext);
            //避免后续要判断，直接在外层判断网络
            if (NetworkUtils.isNetworkConnected(mContext)) {
                mContext.startService(new Intent(mContext, PushService.class));
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    releaseWakeLock();
                }
            }, releaseWakeLockTime);
        } else if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            PushLogger.debug("ServiceReceiver", "\u7f51\u7edc\u5df2\u53d1\u751f\u6539\u53d8\u4e86\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
            // When this flag is false, only an open client is closed; the service itself keeps
            // running.
            boolean isSharePushWorkOrWrong = PrefsStore.getBoolean("push_right_version_or_wrong", true);
            if (!isSharePushWorkOrWrong) {// 推送开关没打开，则直接关闭推送连接
                if (PushManager.pushClient != null) {
                    if (PushManager.pushClient.isOpen()) {
                        PushManager.pushClient.close();
                    }
                }
            } else// 开关打开
            {
                boolean isNeedPushed = PrefsStore.getBoolean("is_need_pushed", true);
                if (NetworkUtils.isNetworkConnected(mContext)) // 有网
                {
                    if (isNeedPushed) {
                        // If the service already runs, isNetChange is raised and PushManager
                        // reconnects directly. Otherwise, starting the service makes
                        // onStartCommand open the connection, because the client is then missing
                        // or closed.
                        if (isServiceRunning(mContext)) {
                            PushManager.isNetChange = true; //网络监听发现状态变化标识
                            PushManager.connectServer();
                        } else {
                            mContext.startService(new Intent(mContext, PushService.class));
                        }
                    } else {
                        PushLogger.debug("MsgSendManager", "\u7531\u4e8e\u63a8\u9001\u529f\u80fd\u662f\u5173\u95ed\u72b6\u6001\uff0c\u65e0\u6cd5\u542f\u52a8\u670d\u52a1");
                    }
                } else {
                    PushLogger.debug("ServiceReceiver", "\u5f53\u524d\u65ad\u7f51\uff0c\u505c\u6b62\u63a8\u9001\u670d\u52a1\u548c\u5173\u95edwebsocket");
                    if (PushManager.pushClient != null) {
                        if (PushManager.pushClient.isOpen()) {
                            PushManager.pushClient.close();
                        }
                    }
                    // isStopSelf must be set before stopService so that PushService.onDestroy
                    // skips its self-restart. The login flag is cleared because the connection has
                    // just been closed.
                    PushManager.isStopSelf = true;
                    PrefsStore.setBoolean("extra_is_logined", false);
                    mContext.stopService(new Intent(mContext, PushService.class));
                }
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            // Screen on and off are only logged.
            PushLogger.debug("ServiceReceiver mmanager", "\u4eae\u5c4f\u5566..");
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            PushLogger.debug("ServiceReceiver mmanager", "\u606f\u5c4f\u5566..");
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            PushLogger.debug("ServiceReceiver mmanager", "\u89e3\u9501\u5566..");
            // On unlock with a network and push enabled, the service is started. If it already
            // runs, this only repeats onStartCommand, which reconnects just when the client is
            // missing or closed.
            boolean isNeedPushed = PrefsStore.getBoolean("is_need_pushed", true);
            if (NetworkUtils.isNetworkConnected(mContext)) { // 有网
                PushLogger.debug("ServiceReceiver", "\u5f53\u524d\u6709\u7f51\u7edc");
                if (isNeedPushed) {
                    PushLogger.debug("MsgSendManager", "\u7531\u4e8e\u63a8\u9001\u529f\u80fd\u662f\u6253\u5f00\u72b6\u6001\uff0c\u51c6\u5907\u542f\u52a8\u670d\u52a1");
                    mContext.startService(new Intent(mContext, PushService.class));
                } else {
                    PushLogger.debug("MsgSendManager", "\u7531\u4e8e\u63a8\u9001\u529f\u80fd\u662f\u5173\u95ed\u72b6\u6001\uff0c\u65e0\u6cd5\u542f\u52a8\u670d\u52a1");
                }
            }
        } else if (PushConstants.ACTION_PUSHSERVICE_TOUCHUAN.equals(intent.getAction())) {
            PushLogger.debug("ServiceReceiver touChuan", "\u6536\u5230\u900f\u4f20\u6d88\u606f\u5566\u3002\u3002\u3002");
        } else if (!PushConstants.ACTION_PUSHSERVICE_SENDTONEWAPP.equals(intent.getAction())) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {// 接受安装新app的消息
                PushLogger.debug("ServiceReceiver touChuan", "\u6709\u65b0\u7684app\u5b89\u88c5\u5566\u3002\u3002\u3002\u3002\u3002");
            } else if (!PushConstants.ACTION_PUSHSERVICE_FIRSTSTARTSAVE.equals(intent.getAction())
                    && Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {// 接受删除手机里某个app的消息
                PushLogger.debug("ServiceReceiver touChuan", "\u6709app\u5378\u8f7d\u5566\u3002\u3002\u3002\u3002\u3002");
            }
        }
    }

}
