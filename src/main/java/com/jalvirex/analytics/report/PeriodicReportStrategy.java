/*
 * Uploads at start and then every reportIntervalMs on a java.util.Timer, while report only queues.
 * resume loads the disk cache and cancels the timer, then uploads or saves to disk by the
 * background and wifi settings. Only a later start call schedules the timer again.
 */
package com.jalvirex.analytics.report;

import com.jalvirex.analytics.StatisticAgent;
import com.jalvirex.analytics.device.NetworkUtil;
import com.jalvirex.analytics.event.BaseEvent;
import com.jalvirex.analytics.log.Logger2;

import java.util.Timer;
import java.util.TimerTask;

public class PeriodicReportStrategy extends BaseReportStrategy {
	public Timer timer;

	@Override
	public void start() {
		loadFromDisk();
		upload();
		// Cancelling the previous timer keeps repeated start calls from leaving several timers
		// running.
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

	@Override
	public void report(BaseEvent event) {
		cacheEvent(event); 
	}

	@Override
	public void resume() {
		super.resume();
		// The timer is cancelled and not recreated in this method.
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
		if (timer != null) {
			timer.cancel();
		}
	}
}
