/*
 * Queues each reported event and uploads once the queue grows past sendNum. start and resume first
 * pull in the disk cache. resume then uploads, or saves the queue to disk when background
 * reporting is off or wifi is required but absent.
 */
package com.jalvirex.analytics.report;

import com.jalvirex.analytics.StatisticAgent;
import com.jalvirex.analytics.device.NetworkUtil;
import com.jalvirex.analytics.event.BaseEvent;
import com.jalvirex.analytics.log.Logger2;

public class BatchReportStrategy extends BaseReportStrategy {

	@Override
	public void start() {
		loadFromDisk();
		upload();
	}

	@Override
	public void report(BaseEvent event) {
		cacheEvent(event); 
		// The comparison is strict: with sendNum 10, the upload fires on the 11th queued event.
		if (events.size() > ReportConfig.sendNum) {
			upload();
		}

	}

	@Override
	public void resume() {
		super.resume();
		// Reading through getInstance() ensures the config has been loaded from ConfigManager2
		// before these static flags are checked.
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

}
