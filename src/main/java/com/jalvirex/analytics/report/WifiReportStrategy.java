/*
 * Queues events on report and uploads them in start and resume. Unlike the other strategies,
 * resume ignores backgroundEnabled: it saves to disk only when onlyWifi is set and the device is
 * not on wifi, and otherwise uploads.
 */
package com.jalvirex.analytics.report;

import android.support.annotation.NonNull;

import com.jalvirex.analytics.StatisticAgent;
import com.jalvirex.analytics.device.NetworkUtil;
import com.jalvirex.analytics.event.BaseEvent;
import com.jalvirex.analytics.log.Logger2;

public class WifiReportStrategy extends BaseReportStrategy {

	@Override
	public void start() {
		loadFromDisk();
		
		upload();
	}

	@Override
	public void report(@NonNull BaseEvent event) {
		cacheEvent(event);
	}

	@Override
	public void resume() {
		super.resume();
		// upload repeats the onlyWifi check itself, so this branch mainly decides between saving
		// to disk and sending.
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
	}

}
