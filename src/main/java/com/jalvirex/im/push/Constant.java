/*
 * Shared constants for the push module: intent action and permission suffixes, preference keys and
 * file name, the reported SDK version and device type, and numeric codes for the request
 * transport.
 */
package com.jalvirex.im.push;

/****************************************
 * 功能说明: 常量定义
 ****************************************/

public class Constant {
	/**
	 * 接收消息action后缀
	 */
	public static class Intent {

		/**
		 * A complete action name for the daemon service, unlike the suffix constants below it.
		 */
		public static final String ACTION_DAEMON_SERVICE = "com.jalvirex.android.intent.DaemonService";

		public static final String ACTION_NEW_MESSAGE_SUFFIX = ".push.action.NEW_MESSAGE";

		public static final String ACTION_NEW_CMD_MESSAGE_SUFFIX = ".push.action.NEW_CMD_MESSAGE";
	}


	/**
	 * 接收push消息所需权限标记后缀
	 */
	public static class Permission {
		public static final String MESSAGE_RECEIVE =  ".push.permission.MESSAGE_RECEIVE";
	}

	//语音播放"听筒"与"外放"切换
	public static final String PREF_IS_SPEAKER = "is_speaker";

	public static final String LOGIN_USER = "";

	/**
	 * Назва для збереження параметрів
	 */
	public static final String PREFERENCE_NAME = "push_preferences_file";


	/**
	 * The value returned by TKConfigManager.getSDKVersion.
	 */
	public static final String SDK_VERSION = "1.3.1";

    /**
     * 1表示为android
     */
    public static final String DEVICE_TYPE = "1";

	/**
	 * 默认请求方式
	 */
	public static final int REQUEST_TYPE_DEFAULT = 0x00;

	/**
	 * TKHttp请求方式
	 */
	public static final int REQUEST_TYPE_TKHTTP = 0x01;

	/**
	 * TKSocket请求方式
	 */
	public static final int REQUEST_TYPE_TKSOCKET = 0x02;

	/**
	 * 自定义请求方式
	 */
	public static final int REQUEST_TYPE_CUSTOM = 0x03;

}
