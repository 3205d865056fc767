/*
 * Reads the platform options from resources on every call, so nothing is cached here.
 */
package com.fennovik.android.phone.config;

import com.fennovik.android.phone.R;
import com.fennovik.common.android.base.Res;

/**
 * 按发行平台（机构版本）区分的界面选项。平台编号和选项在配置资源里。
 */
public class PlatformConfig {

	/** 当前是否为编号 platformId 的平台。 */
	public static boolean isAppointedPlatform(int platformId) {
		// Compares the configured integer with the given id; the resource is read again on each
		// call.
		return Res.getInteger(R.integer.kconfigs_platform_id) == platformId;
	}

	/** 个股行情是否显示指标区。 */
	public static boolean isShowIndicator() {
		return Res.getBoolean(R.bool.kconfigs_isShowIndicator);
	}
}
