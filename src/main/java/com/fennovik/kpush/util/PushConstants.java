/*
 * Gathers shared string keys, result codes, envelope message names and broadcast actions for the
 * push code. Several keys are also PrefsStore keys: NetworkUtils writes the fetched server address
 * under PUSH_SERVER_IP_DATA. sendGetAddressRequest reads EXTRA_LAST_SERVICE_IP as its request URL,
 * and EXTRA_DEVICE_ID and EXTRA_REGISTRATION_ID as request fields. The system action strings equal
 * Android's framework broadcast actions. The package-scoped ACTION_ fields are mutable and stay
 * unset until initActions runs with a Context.
 */
package com.fennovik.kpush.util;

import android.content.Context;

public class PushConstants {

	public static final String PUSH_APP_ALIAS = "push_app_alias";

	public static final String EXTRA_SET_PTJY_ALIAS = "extra_set_ptjy_alias";

	public static final String EXTRA_SET_XYJY_ALIAS = "extra_set_xyjy_alias";

	/**
	 * 是否登录验证成功
	 */
	public static final String EXTRA_IS_LOGINED = "extra_is_logined";

	public static final String PUSH_SERVICE_NAME = "com.fennovik.kpush.service.PushService";

	/**
	 * 通知前面的标题内容
	 */
	public static final String EXTRA_NOTIFICATION_TITLE = "extra_notification_title";

	/**
	 * 推送的消息
	 */
	public static final String EXTRA_ALERT = "extra_alert";

	/**
	 * 扩展字段
	 */
	public static final String EXTRA_EXTRA = "extra_extra";

	/**
	 * 推送消息体里所带的时间
	 */
	public static final String EXTRA_MESSAGE_TIME = "extra_message_time";

	/**
	 * 内容类型
	 */
	public static final String EXTRA_CONTENT_TYPE = "contentType";

	/**
	 * 获取推送地址所用的服务器地址
	 */
	public static final String EXTRA_LAST_SERVICE_IP = "extra_last_service_ip";

	/**
	 * Integer result codes: zero for success and a distinct nonzero code for each failure listed
	 * below.
	 */
	public static final int PUSH_SERVER_RESPONE_SUCCESS = 0;

	/**
	 * 链接服务器失败
	 */
	public static final int PUSH_REQUEST_ERROR = 2002;

	/**
	 * 传递的数据版本错误
	 */
	public static final int PUSH_WRONG_VERSION = 2001;

	/**
	 * 用户名不存在
	 */
	public static final int PUSH_USERNAME_ERROR = 11002;

	/**
	 * 注册失败
	 */
	public static final int PUSH_REGISTRESPONE_FAILED_REGIST = 10003;

	/**
	 * 用户名已存在，但登录失败
	 */
	public static final int PUSH_EXISTED_USERNAME_BUT_FAILED_LOGIN = 11009;

	/**
	 * 服务器的Hello响应
	 */
	public static final String PUSH_HELLORESPONE = "HelloResponse";

	/**
	 * 推送服务器注册验证
	 */
	public static final String PUSH_REGISTRERRESPONSE = "RegisterResponse";

	/**
	 * 推送服务器登录验证
	 */
	public static final String PUSH_LOGINNRESPONSE = "LoginResponse";

	/**
	 * 服务端发送信息
	 */
	public static final String PUSH_ONPUSHMESSAGE = "OnPushMessage";

	/**
	 * 消息确认的响应
	 */
	public static final String PUSH_ONPUSHBACKResponse = "PushMessageAckResponse";

	/**
	 * 拉取历史消息的响应
	 */
	public static final String PUSH_PULLHISTORYMESSAGEResponse = "PullHistoryMessagesResponse";

	/**
	 * 别名设置返回
	 */
	public static final String PUSH_ALIASRESPONSE = "SetAliasesResponse";

	/**
	 * Device type label as a string, separate from the DeviceType enum value that the request
	 * builders set.
	 */
	public static final String PUSH_DEV_TYPE_ANDROID = "Android";

	/**
	 * 开机广播
	 */
	public static final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";

	/**
	 * 网络变化广播
	 */
	public static final String ACTION_CONNECTION_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

	/**
	 * 安装广播
	 */
	public static final String ACTION_PACKAGE_ADDED = "android.intent.action.PACKAGE_ADDED";

	/**
	 * 卸载广播
	 */
	public static final String ACTION_PACKAGE_REMOVED = "android.intent.action.PACKAGE_REMOVED";

	/**
	 * 解屏广播
	 */
	public static final String ACTION_USER_PRESENT = "android.intent.action.USER_PRESENT";

	/**
	 * 表明是否需要推送
	 */
	public static final String PUSH_IS_NEED_PUSHED = "is_need_pushed";

	/**
	 * 记录保存的服务器地址信息
	 */
	public static final String PUSH_SERVER_IP_DATA = "push_server_ip_data";

	public static final String PUSH_RIGHT_VERSION_OR_WRONG = "push_right_version_or_wrong";

	/**
	 * Both are PrefsStore keys as well as extra names; sendGetAddressRequest reads them with an
	 * empty-string default.
	 */
	public static final String EXTRA_DEVICE_ID = "send.device.id";
	public static final String EXTRA_REGISTRATION_ID = "send.registration.id";
	/**
	 * Unlike the constants above, these fields are not final and hold null until initActions
	 * derives them from the host package name.
	 */
	public static String ACTION_PUSHSERVICE_ALARM;
	public static String ACTION_PUSHSERVICE_OPENWEB;
	public static String ACTION_PUSHSERVICE_OPENAPP;
	public static String ACTION_PUSHSERVICE_TOUCHUAN;
	public static String ACTION_PUSHSERVICE_FIRSTSTARTSAVE;
	public static String ACTION_PUSHSERVICE_SENDTONEWAPP;
	public static String ACTION_REGISTRATION_ID;

	/**
	 * 收到推送时，可以使用此Intent
	 */
	public static String ACTION_NOTIFICATION_RECEIVED;

	/**
	 * 打开推送时，可以使用此Intent
	 */
	public static String ACTION_NOTIFICATION_OPENED;
	/**
	 * Starts as an empty string instead of null, so reading it before initActions gives empty
	 * rather than null.
	 */
	public static String ACTION_NOTIFICATION_OPENED_PUSH_SDK = "";
	public static String ACTION_MESSAGE_RECEIVED;

	/**
	 * Appends a fixed suffix to the package name for each of the eleven action fields; with
	 * package com.example.app, ACTION_PUSHSERVICE_OPENAPP becomes com.example.app.openApp. Calling
	 * it again overwrites them all.
	 */
	public static void initActions(Context context) {
		String packageName = context.getPackageName();
		ACTION_PUSHSERVICE_OPENAPP = packageName + ".openApp";
		ACTION_PUSHSERVICE_ALARM = packageName + ".alarm";
		ACTION_REGISTRATION_ID = packageName + ".registration.id";
		ACTION_NOTIFICATION_RECEIVED = packageName + ".notification_received";
		ACTION_PUSHSERVICE_OPENWEB = packageName + ".openWeb";
		ACTION_PUSHSERVICE_FIRSTSTARTSAVE = packageName + ".firstStartSave";
		ACTION_PUSHSERVICE_SENDTONEWAPP = packageName + ".SendToNewApp";
		ACTION_PUSHSERVICE_TOUCHUAN = packageName + ".touChuan";
		ACTION_NOTIFICATION_OPENED = packageName + ".notification_opened";
		ACTION_MESSAGE_RECEIVED = packageName + ".message_received";
		ACTION_NOTIFICATION_OPENED_PUSH_SDK = packageName + ".notification_opened.PUSH.SDK";

	}

}
