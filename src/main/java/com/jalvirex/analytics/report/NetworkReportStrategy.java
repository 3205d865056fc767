/*
 * Only queues events on report, so sending happens solely in start and resume. resume loads the
 * disk cache, then uploads when background reporting is on and the wifi condition holds; otherwise
 * it saves to disk.
 */
package com.jalvirex.analytics.report;

import com.jalvirex.analytics.StatisticAgent;
import com.jalvirex.analytics.device.NetworkUtil;
import com.jalvirex.analytics.event.BaseEvent;
import com.jalvirex.analytics.log.Logger2;

public class NetworkReportStrategy extends BaseReportStrategy {

	@Override
	public void start() {
		loadFromDisk();
		upload();
	}

	@Override
	public void report(BaseEvent event) {
		// No upload is attempted here; events accumulate until start or resume.
		cacheEvent(event);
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
