package com.fennovik.kpush.main.sync.basicsyncadapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.fennovik.kpush.service.ServiceReceiver;
import com.fennovik.kpush.util.PushConstants;
import com.fennovik.kpush.util.PushLogger;

/**
 * Periodic wake-up that keeps the push service alive: a repeating alarm broadcasts
 * ACTION_PUSHSERVICE_ALARM to ServiceReceiver, which takes a wake lock and restarts PushService
 * when the network is up.
 */
public class SyncAdapterHelper {
	/**
	 * 周期启动服务的间隔，5分钟
	 */
	private static final long SYNC_INTERVAL = 5 * 60 * 1000L;

	/**
	 * Starting again replaces the earlier alarm, since the PendingIntent is the same. Needs
	 * PushConstants.initActions to have run.
	 */
	public static void startSync(Context context) {
		Intent intent = new Intent(PushConstants.ACTION_PUSHSERVICE_ALARM);
		intent.setClass(context, ServiceReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + SYNC_INTERVAL, SYNC_INTERVAL, pendingIntent);
		PushLogger.debug("SyncAdapterHelper", "周期启动服务已设置");
	}
}
