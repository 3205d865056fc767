/*
 * Receives push messages from the push library. Each message becomes an in-app broadcast, a system
 * notification and, when the push options allow, a throttled sound and vibration. When a task of
 * this app is found, the notification opens a fragment host showing the message card; otherwise it
 * relaunches the app. Either way the message travels in the extras. Command messages are only
 * passed to the parent and logged. The context of the latest message is kept in a field that the
 * notification and alert helpers read, so onMessageReceived sets it before calling them.
 */
package kds.szkingdom.receiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;

import com.kdslibs.utils.Logger;
import com.fennovik.common.android.base.Res;
import com.fennovik.modemain.android.phone.R;
import com.jalvirex.im.push.TKNotificationMessage;
import com.jalvirex.im.push.TKPush;
import com.jalvirex.im.push.TKPushCommandMessage;
import com.jalvirex.im.push.TKPushMessageReceiver;
import com.jalvirex.im.push.code.utils.LogUtils;
import com.evsanor.uimain.ui.LoadFragmentActivity;

import java.util.List;
import java.util.UUID;

public class YTPushBroadcastReceiver extends TKPushMessageReceiver {

    private static final String TAG = "YTPushBroadcastReceiver";

    /**
     * Replaced on each received message and read by sendNotification and notifyOnNewMsg.
     */
    private Context mContext;

    /**
     * The field is static, so the ringtone found once is reused for later messages, even if the
     * configured ring URI changes afterwards.
     */
    private static Ringtone ringtone = null;
    private NotificationManager notificationManager;

    /**
     * 接收到 消息
     *
     * @param context
     * @param notificationMessage
     */
    @Override
    public void onMessageReceived(Context context, TKNotificationMessage notificationMessage) {
        this.mContext = context;
        // A null message is only logged, and the final log line still runs.
        if (notificationMessage == null) {
            LogUtils.d("tcpMsg", "push message is null, skip");
        } else {
            // The steps run in order: broadcast, then notification, then alert. An exception in
            // one step skips the rest and is only logged.
            try {
                mContext.sendBroadcast(new Intent(Res.getString(R.string.new_msg_notice)));
                sendNotification(notificationMessage);
                notifyOnNewMsg();
            } catch (Exception ex) {
                LogUtils.e("tcpMsg", ex);
            }
        }
        Logger.d("", "=========onMessageReceived收到消息 " + notificationMessage);
    }

    /**
     * 接收到 更新命令
     *
     * @param context
     * @param commandMessage
     */
    @Override
    public void onCommandReceived(Context context, TKPushCommandMessage commandMessage) {
        super.onCommandReceived(context, commandMessage);
        Logger.d("", "=========onCommandReceived收到消息 " + commandMessage);
    }

    /**
     * 弹出通知栏消息
     *
     * @param notifyMsg
     */
    @SuppressLint("NewApi")
    private void sendNotification(TKNotificationMessage notifyMsg) {
        // Casting the current time in milliseconds to int keeps its low 32 bits, and the result is
        // the notification id. Messages arriving in different milliseconds get separate entries,
        // while a repeated id replaces the earlier one.
        int id = (int) System.currentTimeMillis();
        /** 应用程序名称程序作为通知标题 */
        Context cotext = mContext;
        String appName = (String) cotext.getPackageManager().getApplicationLabel(cotext.getApplicationInfo());

        // 弹出消息
        Intent intent = null;
        Bundle bundle = new Bundle();
        // 作为区分
        bundle.putString("jumptype", "MsgJump");
        // The whole message travels as a Parcelable under "notifyMsg", together with the "MsgJump"
        // marker.
        bundle.putParcelable("notifyMsg", notifyMsg);

        Logger.d("TKNOTIFY", "noticeTitle->" + notifyMsg.getNoticeTitle()
                + "--noticeDesc-->" + notifyMsg.getNoticeDescription()
                + "---msgid--->" + notifyMsg.getMessageId()
                + "--msgtype-->" + notifyMsg.getMessageType()
                + "--msgmode-->" + notifyMsg.getMessageMode());

        // If a task of this app is found, the message card fragment opens inside
        // LoadFragmentActivity. Otherwise the package's launch intent restarts the app with
        // CLEAR_TOP and NEW_TASK.
        if (YTPushBroadcastReceiver.this.isRunningApp(mContext)) {
            bundle.putString("FragmentName", "com.evsanor.tcpmsg.ui.YtTcpMsgCardFragment");
            intent = new Intent(mContext, LoadFragmentActivity.class);
        } else {
            intent = cotext.getPackageManager().getLaunchIntentForPackage(cotext.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(bundle);
        Logger.d("TKNOTIFY", "intent->" + intent.toString());

        String msgTxt = notifyMsg.getMessage();
        int pendingFlag = PendingIntent.FLAG_CANCEL_CURRENT;
        // A random request code together with FLAG_CANCEL_CURRENT gives each notification its own
        // PendingIntent, so tapping an older notification still opens with that notification's own
        // extras.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, UUID.randomUUID().hashCode(), intent, pendingFlag);
        Notification.Builder builder = new Notification.Builder(mContext)
                .setSmallIcon(mContext.getApplicationInfo().icon).setWhen(System.currentTimeMillis());
        builder.setTicker(msgTxt);
        builder.setContentTitle(appName);
        builder.setContentText(msgTxt);
        builder.setContentIntent(contentIntent);

        Notification notification = null;
        // On API 17 and up, setShowWhen displays the timestamp and build() is used; older versions
        // use getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder.setShowWhen(true);
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        // Auto-cancel removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
    }

    /**
     * Holds the time of the last alert for this receiver object. It starts at 0, so the first
     * message passes the one-second check.
     */
    private long lastNotifiyTime;


    private void notifyOnNewMsg() {
        // Both the notification switch and the sound-and-vibrate switch must be on before either
        // the vibrate or the sound option is checked.
        if (TKPush.getInstance().getPushOptions().getNotificationEnable() &&
                TKPush.getInstance().getPushOptions().getNotifyBySoundAndVibrate()) {
            try {

                // Alerts less than one second apart are dropped. After an alert at 9,500 ms, a
                // message at 10,000 ms returns here, while one at 10,600 ms goes on.
                if (System.currentTimeMillis() - lastNotifiyTime < 1000) {
                    return;
                }

                // The time is updated before the silent-mode check, so a message skipped in silent
                // mode still starts a new one-second window.
                lastNotifiyTime = System.currentTimeMillis();
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                int ringerMode = audioManager.getRingerMode();
                if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                    // 静音模式下，不发出声音/振动
                    LogUtils.e("notify", "in slient mode now");
                    return;
                }
                if (TKPush.getInstance().getPushOptions().getNoticedByVibrate()) {
                    // The pattern waits 0 ms, vibrates 180 ms, pauses 80 ms, then vibrates 120 ms;
                    // a repeat index of -1 plays it once.
                    long[] patternA = {0, 180, 80, 120};    // 停止 开启 停止 开启
                    Vibrator localVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    localVibrator.vibrate(patternA, -1);
                }
                if (TKPush.getInstance().getPushOptions().getNoticedBySound()) {
                    String brand = Build.MANUFACTURER;
                    if (ringtone == null) {
                        Uri notificationSound = null;
                        // A custom ring URI is used unless it is null or empty; otherwise the
                        // system default notification sound is used.
                        if (TKPush.getInstance().getPushOptions().getNotifyRingUri() != null && !TKPush.getInstance().getPushOptions().getNotifyRingUri().toString().equals("")) {
                            notificationSound = TKPush.getInstance().getPushOptions().getNotifyRingUri();
                        } else {
                            notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        }
                        ringtone = RingtoneManager.getRingtone(mContext, notificationSound);
                        // If no ringtone resolves, no sound plays. The field stays null, so the
                        // lookup runs again on the next message.
                        if (ringtone == null) {
                            LogUtils.d("notify", "cant find ringtone at:" + notificationSound.getPath());
                            return;
                        }
                    }

                    // If the sound is already playing, it continues and no new play starts.
                    if (!ringtone.isPlaying()) {

                        ringtone.play();
                        // On devices whose manufacturer name contains "samsung", a background
                        // thread stops the sound after 3 seconds if it is still playing.
                        if (brand != null && brand.toLowerCase().contains("samsung")) {
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        // 延迟3秒
                                        Thread.sleep(3000);
                                        if (ringtone.isPlaying()) {
                                            ringtone.stop();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            };

                            thread.start();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 程序是否在前台运行
     *
     * @return
     */
    public static boolean isRunningApp(Context context) {
        // Scans up to 100 running tasks and returns true for the first one whose top and base
        // activities both belong to this package. getRunningTasks is deprecated, and from API 21
        // it returns only a limited list, mainly the caller's own tasks.
        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(context.getPackageName())
                    && info.baseActivity.getPackageName().equals(context.getPackageName())
                    ) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }
}
