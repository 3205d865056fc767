/*
 * Holds the override address for the advisory service, read from the kds_configs preferences under
 * KEY_TG_ADDRESS; empty means no override.
 */
package com.fennovik.android.phone.utils;

import com.fennovik.common.android.base.data.SharedPreferenceUtils;

/**
 * 投顾服务的指定地址（超级用户在管理页面里设置，调试时把投顾页面指到这个地址）。
 * 为空时用中台配置的地址。
 */
public class TgSettingIp {
	/** 超级用户设置保存的偏好。 */
	public static final String PNAME = "kds_configs";
	public static final String KEY_TG_ADDRESS = "Test_TgAddress";

	/**
	 * Read once when the class loads; code that writes the preference must also assign tgIp for
	 * the change to take effect before a restart.
	 */
	public static String tgIp = SharedPreferenceUtils.getPreference(PNAME, KEY_TG_ADDRESS, "");
}
