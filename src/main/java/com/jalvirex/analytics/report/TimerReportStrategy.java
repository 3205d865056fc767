/*
 * Uploads on a repeating timer and also early, once the queue passes sendNum. start fires the
 * first tick immediately. An early upload in report restarts the timer, so the next tick comes a
 * full interval later. resume cancels the timer and decides between uploading and saving to disk.
 */
package com.jalvirex.analytics.report;

import com.jalvirex.analytics.StatisticAgent;
import com.jalvirex.analytics.device.NetworkUtil;
import com.jalvirex.analytics.event.BaseEvent;
import com.jalvirex.analytics.log.Logger2;

import java.util.Timer;
import java.util.TimerTask;

public class TimerReportStrategy extends BaseReportStrategy {
	public Timer timer;

	@Override
	public void start() {
		loadFromDisk();
		
		upload();

		// Synchronizing on this keeps start and report from swapping the timer field at the same
		// time.
		synchronized (this) {
			if (timer != null) {
				timer.cancel();
			}

			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					loadFromDisk();
					upload();
				}
			}, 0, ReportConfig.getReportIntervalMs()); 
		}

	}

	@Override
	public void report(BaseEvent event) {
		cacheEvent(event);

		if (events.size() > ReportConfig.sendNum) {

			upload();

			synchronized (this) {
				// stop cancels the current timer. The replacement waits one full interval before
				// its first tick, unlike start, which fires immediately.
				stop();

				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						loadFromDisk();
						upload();
					}
				}, ReportConfig.getReportIntervalMs(), ReportConfig.getReportIntervalMs());
			}
		}
	}

	@Override
	public void resume() {
		super.resume();
		// The timer is cancelled and not rescheduled here; only start or a large report creates a
		// new one.
		stop(); 
		if (ReportConfig.getInstance().backgroundEnabled) {
			if (ReportConfig.getInstance().onlyWifi) {
				if (!NetworkUtil.isWifi(StatisticAgent.context)) {
					Logger2.log("当前不是wifi 网络!!!");
		            saveToDisk();
		        } else { 
		        	upload();
		        }
			} else {
				upload();
			}
		} else {
			saveToDisk();
		}
	}

	@Override
	public void stop() {
		super.stop();
		if (timer != null) {
			timer.cancel();
		}
	}

}
