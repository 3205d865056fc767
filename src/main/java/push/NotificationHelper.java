/*
 * Singleton that turns push messages into system notifications and alerts the user with vibration
 * and the default notification sound. init must be called first, because it fetches the system
 * services that posting and alerting use. Pluggable providers supply per-message text, icon and
 * tap intent, plus the decisions to notify, vibrate or ring. notify asks the SettingsProvider,
 * then buildAndShow posts under a fresh id that is recorded in notifyList so reset can cancel it.
 * alertUser then rate-limits sound and vibration to one alert per two seconds.
 */
package push;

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
import android.support.v4.app.NotificationCompat;

import com.jalvirex.im.push.TKNotificationMessage;
import com.jalvirex.im.push.code.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class NotificationHelper {
	private static final String TAG = "notify";

	/**
	 * Created eagerly; every caller shares this instance and its state.
	 */
	private final static NotificationHelper sInstance = new NotificationHelper();
	
	/**
	 * Static record of every id handed out by buildAndShow, read by cancelAllNotifications.
	 */
	protected static List<Integer> notifyList = new ArrayList<Integer>();
	protected Context appContext;
	/**
	 * Time in ms of the last alert; it starts at 0, so the first alert is never throttled.
	 */
	protected long lastNotifiyTime;
	
	/**
	 * Cached after the first successful lookup in alertUser and reused for later alerts.
	 */
	Ringtone ringtone = null;
	protected String packageName;
	protected Vibrator vibrator;
	protected AudioManager audioManager;
	protected NotificationManager notificationManager = null;
	protected HashSet<String> fromUsers = new HashSet<String>();
	protected int notificationNum = 0;
	protected NotificationInfoProvider notificationInfoProvider;
	protected SettingsProvider settingsProvider;

	/**
	 * Next id to hand out, incremented once per built notification.
	 */
	protected static int notifyID = 0x155;
	/**
	 * Fixed id used only for foreground posts, which are cancelled right after being shown.
	 */
	protected static int foregroundNotifyID = 0x16d;
	
	private NotificationHelper() {
	}
	public static NotificationHelper getInstance() {
        return sInstance;
    }
	
	/**
	 * Fills the context-dependent fields and returns this for chaining. An already set
	 * SettingsProvider is kept, and the always-true default is installed only when none exists.
	 */
	public NotificationHelper init(Context context) {
		this.appContext = context;
		notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		packageName = appContext.getApplicationInfo().packageName;
		audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);

		if (settingsProvider == null) {
			settingsProvider = new DefaultSettingsProvider();
		}
		return this;
	}

	
	/**
	 * reset notification
	 * 
	 */
	public void reset() {
		// Clears the counters, then cancels every id recorded in notifyList.
		resetNotificationCount();
		cancelAllNotifications();
	}

	void resetNotificationCount() {
		notificationNum = 0;
		fromUsers.clear();
	}
	
	void cancelAllNotifications() {
		// Before init there is no manager, so only the counters are reset.
		if(notificationManager == null){
			return;
		}
		// The list is not cleared here, so a later reset cancels the same ids again.
		for (int notifyId : notifyList) {
			notificationManager.cancel(notifyId);
		}
	}
	
	/**
	 * 根据push消息打显示通知
	 */
	public synchronized void notify(TKNotificationMessage message) {
		// Synchronized, so concurrent messages get distinct ids and the alert timing check runs
		// one message at a time.
		final SettingsProvider sp = getSettingsProvider();
		if (sp.shouldNotify(message)) {
			buildAndShow(message, false);
			alertUser(message);
		}
	}
	
	private SettingsProvider getSettingsProvider() {
		return settingsProvider;
	}

	protected void buildAndShow(TKNotificationMessage message, boolean isForeground)
			 {
		try {
			// The id is recorded before posting so reset can cancel it. The post-increment gives
			// the next message a new id, e.g. 0x155 then 0x156.
			notifyList.add(notifyID);
			int noticId = notifyID++;
			
			// Title and text both start as the message body; the provider may override each one.
			String title = message.getMessage();
			String notificationContent = message.getMessage();
			String text = notificationContent;
			final PackageManager pkgManager = appContext.getPackageManager();
			// The app label becomes the content info when there is no provider, or when the
			// provider returns null.
			String applicationLabel = (String) pkgManager.getApplicationLabel(appContext.getApplicationInfo());
			String contentInfo = applicationLabel;
			if (notificationInfoProvider != null) {
				String from = notificationInfoProvider.getTitle(message);
				contentInfo = notificationInfoProvider.getContentInfo(message);
				if (from != null)
					title = from;

				if (contentInfo == null)
					contentInfo = applicationLabel;
			}

			NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
					.setSmallIcon(appContext.getApplicationInfo().icon)
					.setWhen(System.currentTimeMillis()).setAutoCancel(true);
			// The default tap action launches this app; setPackage(null) clears the package set on
			// the launch intent.
			Intent msgIntent = appContext.getPackageManager().getLaunchIntentForPackage(packageName).setPackage(null);
			if(notificationInfoProvider != null) {
			    Intent contentIntent = notificationInfoProvider.getContentIntent(message);
                if(contentIntent != null) {
                    msgIntent = contentIntent;
                }
            }

			// Using the notification id as request code gives each notification its own
			// PendingIntent. FLAG_UPDATE_CURRENT replaces extras if one with that code already
			// exists.
			PendingIntent pendingIntent = PendingIntent.getActivity(appContext, noticId, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			if(notificationInfoProvider != null) {
				text = notificationInfoProvider.getContentText(message);
				if (text == null)
					text = notificationContent;
				int smallIcon = notificationInfoProvider.getSmallIconResId(message);
				// A value of 0 keeps the application icon already set on the builder.
				if (smallIcon != 0) {
					builder.setSmallIcon(smallIcon);
				}
			}

			builder.setContentInfo(contentInfo);
			builder.setContentTitle(title);
			builder.setContentText(text);
			builder.setContentIntent(pendingIntent);
			Notification notification = builder.build();

			// In foreground mode the notification is posted and at once cancelled under
			// foregroundNotifyID. noticId is still used up and stays in notifyList.
			if (isForeground) {
				notificationManager.notify(foregroundNotifyID, notification);
				notificationManager.cancel(foregroundNotifyID);
			} else {
				notificationManager.notify(noticId, notification);
			}

		} catch (Exception e) {
			// Exceptions are printed and swallowed, so notify still goes on to alertUser.
			e.printStackTrace();
		}
	}
	public void alertUser(TKNotificationMessage message) {
		// Throttle: a message 1500 ms after the last alert gets no sound or vibration, while one
		// 2000 ms after it does.
		if (System.currentTimeMillis() - lastNotifiyTime < 2000) {
			return;
		}

		try {
			// The timestamp is set before the silent-mode check, so a silent call still starts a
			// new two-second window.
			lastNotifiyTime = System.currentTimeMillis();
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
				LogUtils.e(TAG, "in slient mode now");
			} else {
				final SettingsProvider sp = getSettingsProvider();
				if (sp.shouldVibrate(message)) {
					// Pattern in ms: wait 0, vibrate 180, pause 80, vibrate 120; a repeat index of
					// -1 plays it once.
					long[] pattern = new long[] { 0l, 180l, 80l, 120l };
					vibrator.vibrate(pattern, -1);
				}

				if (sp.shouldPlayRingtone(message)) {
					// Looked up only once; if the lookup fails, the method returns and tries again
					// on the next alert.
					if (ringtone == null) {
						Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						ringtone = RingtoneManager.getRingtone(appContext, ringtoneUri);
						if (ringtone == null) {
							LogUtils.d(TAG, "cant find ringtone at:" + ringtoneUri.getPath());
							return;
						}
					}

					// A new play is skipped while the previous sound is still playing.
					if (!ringtone.isPlaying()) {
						String vendor = Build.MANUFACTURER;

						ringtone.play();
						// on Samsung devices, stop the ringtone after three seconds
						if (vendor != null && vendor.toLowerCase().contains("samsung")) {
							// The stopper sleeps on its own thread so the caller is not blocked
							// for three seconds; errors and interruption are ignored.
							Thread ctlThread = new Thread() {
								public void run() {
									try {
										Thread.sleep(3000);
										if (ringtone.isPlaying()) {
											ringtone.stop();
										}
									} catch (Exception e) {
									}
								}
							};
							ctlThread.start();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * May be set before or after init; null makes buildAndShow use its defaults again.
	 */
	public void setNotificationInfoProvider(NotificationInfoProvider provider) {
		notificationInfoProvider = provider;
	}
	
	
	/**
	 * handles the Notification on receiving new messages
	 * 
	 */
	public interface NotificationInfoProvider {
		/**
		 * 
		 * @return null for message content
		 */
		String getTitle(TKNotificationMessage message);

		/**
		 * 
		 * @return null for message content
		 */
		String getContentText(TKNotificationMessage message);

		/**
		 * 对应获取notification.contentInfo
		 * 
		 * @return null for default name
		 */
		String getContentInfo(TKNotificationMessage message);

		/**
		 * 
		 * @return 0 for default small icon
		 */
		int getSmallIconResId(TKNotificationMessage message);
		
		/**
		 * Returning null keeps the app's default launch intent.
		 */
		Intent getContentIntent(TKNotificationMessage message);

	}
	/**
	 * to decide whether a notification is needed
	 * 
	 */
	public interface SettingsProvider {

		/**
		 * Returning false skips both the notification and the alert.
		 */
		boolean shouldNotify(TKNotificationMessage tokPushMessage);

		boolean shouldVibrate(TKNotificationMessage tokPushMessage);

		boolean shouldPlayRingtone(TKNotificationMessage tokPushMessage);
	}
	
	
	/**
	 * Installed by init when no SettingsProvider exists; it approves every notification, vibration
	 * and ringtone.
	 */
	class DefaultSettingsProvider implements SettingsProvider {

		@Override
		public boolean shouldNotify(TKNotificationMessage tokPushMessage) {
			return true;
		}

		@Override
		public boolean shouldVibrate(TKNotificationMessage tokPushMessage) {
			return true;
		}

		@Override
		public boolean shouldPlayRingtone(TKNotificationMessage tokPushMessage) {
			return true;
		}

	}

}
