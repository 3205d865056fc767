/*
 * Uploads right after every reported event, subject to upload's own checks. start and resume load
 * the disk cache first, and resume saves to disk instead of uploading when background reporting is
 * off or wifi is required but missing.
 */
package com.jalvirex.analytics.report;

import com.jalvirex.analytics.StatisticAgent;
import com.jalvirex.analytics.device.NetworkUtil;
import com.jalvirex.analytics.event.BaseEvent;
import com.jalvirex.analytics.log.Logger2;

public class EachEventReportStrategy extends BaseReportStrategy {

	@Override
	public void start() {
		loadFromDisk();
		upload();
	}

	@Override
	public void report(BaseEvent event) {
		cacheEvent(event);
		// If a request is in flight, upload returns early and this event waits in the queue for
		// the next call.
		upload();
	}

	@Override
	public void resume() {
		super.resume();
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
