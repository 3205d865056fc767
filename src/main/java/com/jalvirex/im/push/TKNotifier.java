/*
 * Posts a status-bar notification for a pass-through push message and then plays sound and
 * vibration alerts, as allowed by the TKPush options. notifyNewPushMsg hands each message to a
 * single-thread executor, so messages are shown and alerted one at a time in the order submitted.
 * Every notification uses the same id, so a newer one replaces the one on screen and
 * cancelNotificaton removes it. The instance keeps the context from the first getInstance call.
 * The static ringtone is built once and reused until stop clears it.
 */
package com.jalvirex.im.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import com.jalvirex.im.push.code.utils.LogUtils;

import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 透传消息的通知，系统在状态栏提示
 */
public class TKNotifier {
    private static final String TAG = "notify";

    /**
     * Built on the first sound alert from the configured or default URI. A later change of ring
     * URI takes effect only after stop() clears it.
     */
    private static Ringtone ringtone = null;

    private static final String[] msg_eng = {
            "sent a message", "sent a picture", "sent a voice", "sent location message",
            "sent a video", "sent a file", "%1 contacts sent %2 messages"};

    private static final String[] msg_ch = {
            "发来一条消息", "发来一张图片", "发来一段语音", "发来位置信息", "发来一个视频",
            "发来一个文件", "%1个联系人发来%2条消息"};

    /**
     * The same id serves as the notify id, the PendingIntent request code and the cancel id.
     */
    private static int notifyID = 1009;

    private static TKNotifier instance;

    /**
     * Time of the last alert that passed the one-second check, used to allow at most one alert per
     * second.
     */
    private long lastNotifiyTime;

    private AudioManager audioManager;
    private Vibrator vibrator;
    private Context appContext;

    private final NotificationManager notificationManager;
    private String packageName;
    private String[] msgs;
    private String appName;

    /**
     * Cleared together with notificationNum by resetNotificationCount.
     */
    private HashSet<String> fromUsers = new HashSet<>();
    private int notificationNum = 0;

    private ExecutorService notifierThread = Executors.newSingleThreadExecutor();

    /**
     * Single thread, so sendNotification and notifyOnNewMsg for one message finish before the next
     * message starts.
     */
    private ExecutorService newMsgQueue = Executors.newSingleThreadExecutor();

    private TKNotifier(Context context) {
        appContext = context;
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // A labelRes of 0 means the label is not a resource, so the field is left as an empty
        // string.
        if (appContext.getApplicationInfo().labelRes != 0) {
            appName = appContext.getString(appContext.getApplicationInfo().labelRes);
        } else {
            appName = "";
        }

        packageName = appContext.getApplicationInfo().packageName;

        // Text is Chinese when the default locale's language is "zh" and English otherwise.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            msgs = msg_ch;
        } else {
            msgs = msg_eng;
        }

        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Synchronized so concurrent first calls share one instance; contexts passed to later calls
     * are ignored.
     */
    public static synchronized TKNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new TKNotifier(context);
            return instance;
        }
        return instance;
    }

    public void stop() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }

    /**
     * Removes the notification, stops any sound, then clears the sender and message counts.
     */
    public void onDestroy() {
        cancelNotificaton();
        stop();
        resetNotificationCount();
    }

    public void resetNotificationCount() {
        notificationNum = 0;
        fromUsers.clear();
    }

    /**
     * Returns right away; the work runs later on newMsgQueue.
     */
    public void notifyNewPushMsg(final TKNotificationMessage message) {
        newMsgQueue.submit(new Runnable() {
            @Override
            public void run() {
                sendNotification(message);
                notifyOnNewMsg();
            }
        });

    }

    /**
     * 发送自定义的Notification
     */
    private void sendNotification(TKNotificationMessage message) {
        PackageManager packageManager = appContext.getPackageManager();
        // This local label from PackageManager hides the appName field and is used as the
        // notification title.
        String appName = (String) packageManager.getApplicationLabel(appContext.getApplicationInfo());

        // The app's launch intent is the default tap target; a registered click listener replaces
        // it with the intent it returns for this message.
        Intent defaultIntent = appContext.getPackageManager().getLaunchIntentForPackage(packageName);
        Intent responseIntent = defaultIntent;

        // 使用自定义Intent
        if (TKPush.getInstance().getNotificationClickListener() != null) {
            responseIntent = TKPush.getInstance().getNotificationClickListener().onNotificationClick(message);
        }

        // The body text comes from the deprecated message field.
        String contentText = message.getMessage();
        // FLAG_CANCEL_CURRENT drops the earlier PendingIntent with the same request code, so a tap
        // opens the newest message's intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, notifyID, responseIntent, PendingIntent
                .FLAG_CANCEL_CURRENT);

        Notification.Builder builder = new Notification.Builder(appContext)
                .setSmallIcon(appContext.getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis());
        builder.setTicker(contentText);
        builder.setContentTitle(appName);
        builder.setContentText(contentText);
        builder.setContentIntent(pendingIntent);

        Notification notification;
        // setShowWhen and build are used from API 17 on; older versions use getNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder.setShowWhen(true);
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        notificationManager.notify(notifyID, notification);
    }

    /**
     * 处理声音和震动提示
     */
    private void notifyOnNewMsg() {
        // Both the notification switch and the sound-and-vibrate switch must be on, or no alert
        // plays.
        if (!TKPush.getInstance().getPushOptions().getNotificationEnable()) {
            return;
        }

        if (!TKPush.getInstance().getPushOptions().getNotifyBySoundAndVibrate()) {
            return;
        }

        try {
            // 判断距离上一次通知时间
            if (System.currentTimeMillis() - lastNotifiyTime < 1000) {
                // received new messages within 1 second, skip play sound
                return;
            }
            // Set before the silent-mode check, so a silent-mode skip still counts toward the
            // one-second limit. For example, alerts at 0 ms and 1500 ms play, while one at 600 ms
            // is skipped and does not move the time.
            lastNotifiyTime = System.currentTimeMillis();
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                LogUtils.e(TAG, "in slient mode now");
                return;
            }
            if (TKPush.getInstance().getPushOptions().getNoticedByVibrate()) {
                // Waits 0 ms, vibrates 180 ms, pauses 80 ms, vibrates 120 ms; a repeat index of -1
                // plays the pattern once.
                long[] pattern = new long[]{0, 180, 80, 120};
                vibrator.vibrate(pattern, -1);
            }

            if (TKPush.getInstance().getPushOptions().getNoticedBySound()) {
                // 播放声音
                String manufacturer = Build.MANUFACTURER;

                if (ringtone == null) {
                    Uri notifyRingUri;
                    if (TKPush.getInstance().getPushOptions().getNotifyRingUri() != null) {
                        notifyRingUri = TKPush.getInstance().getPushOptions().getNotifyRingUri();
                    } else {
                        notifyRingUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    }

                    ringtone = RingtoneManager.getRingtone(appContext, notifyRingUri);
                    // If no ringtone exists at the URI, the miss is logged and the method returns
                    // without caching, so the next alert tries again.
                    if (ringtone == null) {
                        LogUtils.d(TAG, "cant find ringtone at:" + notifyRingUri.getPath());
                        return;
                    }
                }

                // A ringtone that is still playing is left alone rather than restarted.
                if (!ringtone.isPlaying()) {
                    ringtone.play();

                    // On devices whose manufacturer name contains "samsung", the ringtone is
                    // stopped after 3 seconds if it is still playing.
                    if (manufacturer != null && manufacturer.toLowerCase().contains("samsung")) {
                        Thread ctlThread = new Thread() {
                            public void run() {
                                try {
                                    Thread.sleep(3000);
                                    if (ringtone.isPlaying()) {
                                        ringtone.stop();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        ctlThread.run();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消当前通知
     */
    public void cancelNotificaton() {
        // Only the notification under the fixed id is cancelled.
        if (notificationManager != null) {
            notificationManager.cancel(notifyID);
        }
    }
}
