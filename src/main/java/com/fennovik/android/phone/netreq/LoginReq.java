/*
 * Builds account login, registration, joint-account binding and profile request messages through
 * DLServices factory methods, and hands each one to NetMsgSend with the given Activity. Device and
 * app identifiers are read from the static SysConfigs fields. All methods are static and keep no
 * state of their own, and each passes the caller's INetReceiveListener into the factory call.
 * Every method sends only when the factory returns a non-null message, so a null result silently
 * sends nothing.
 */
package com.fennovik.android.phone.netreq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.service.DLServices;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.log.Logger2;
import com.jalvirex.im.push.TKPush;

/**
 * 账户登录请求处理类
 */
public class LoginReq {

	// 调用登录服务的初始化函数
	@SuppressLint("ShowToast")
	public static void req_init(String seq, Activity activity,
			INetReceiveListener caller) {
		// Unlike the other methods, the credentials come from KdsUserAccount instead of
		// parameters, so they are read at call time.
		String signToken = KdsUserAccount.getSignToken();
		String accountId = KdsUserAccount.getUsername();
		String deviceId = SysConfigs.DEVICE_ID;
		String softType = SysConfigs.SOFT_TYPE;
		String cpid = SysConfigs.CPID;

		// Default prefix is the soft type plus a slash, so a soft type of "x" gives "x/". This
		// value stays in place for any server version other than 1 or 2.
		String clientSoftType = SysConfigs.SOFT_TYPE + "/";
		String appId = SysConfigs.APPID;
		// 按服务端版本决定是否带软件类型
		switch (Res.getInteger(R.integer.system_server_version)) {
		// Server version 1 sends an empty client soft type. Debug builds also show a long toast so
		// testers can see that the type was left out.
		case 1: {
			clientSoftType = "";
			if (Logger2.isDebug())
				Toast.makeText(activity, "[警示]:客户端统一认证是没带软件类型的！",
						Toast.LENGTH_LONG).show();
}
			break;
		// Version 2 uses getClientSoftType() in place of SOFT_TYPE, with the same trailing slash.
		case 2: {
			clientSoftType = SysConfigs.getClientSoftType() + "/";
		}break;
		}
		// The caller's seq travels inside the message together with EMsgLevel.normal and the flag
		// true, which all the sibling requests pass the same way.
		NetMsg netMsg = DLServices.rz_dl(accountId, softType,
				signToken, deviceId, cpid, clientSoftType, appId, caller,
				EMsgLevel.normal, seq, true);
		// 发送登录请求
		if (netMsg != null)
			NetMsgSend.send(activity, netMsg);
	}

	/**
	 * The deviceId parameter and SysConfigs.DEVICE_ID are separate arguments, so the parameter is
	 * not the configured device id.
	 */
	public static void req_register(String deviceId, String seq,
			Activity activity, INetReceiveListener caller) {

		NetMsg netMsg = DLServices.rz_smsRegister(deviceId,
				SysConfigs.DEVICE_ID, SysConfigs.CPID, SysConfigs.APPID,
				caller, EMsgLevel.normal, seq, true);

		// 发送登录请求
		if (netMsg != null)
			NetMsgSend.send(activity, netMsg);
	}

	/**
	 * Same inputs as req_register, except that no CPID is passed.
	 */
	public static void req_yuyin(String deviceId, String seq,
			Activity activity, INetReceiveListener caller) {
		NetMsg netMsg = DLServices.rz_yuyinGetCode(deviceId,
				SysConfigs.DEVICE_ID, SysConfigs.APPID, caller,
				EMsgLevel.normal, seq, true);

		if (netMsg != null)
			NetMsgSend.send(activity, netMsg);
	}

	/**
	 * Two app ids are sent: the configured SysConfigs.APPID and the caller's appId.
	 */
	public static void req_login(String deviceId, String code, String password,
			String appId, String seq, Activity activity,
			INetReceiveListener caller) {
		NetMsg netMsg = DLServices.rz_smsLogin(deviceId, SysConfigs.DEVICE_ID,
				code, password, SysConfigs.APPID, appId, caller,
				EMsgLevel.normal, seq, true);

		// 发送登录请求
		if (netMsg != null)
			NetMsgSend.send(activity, netMsg);
	}

	/**
	 * Takes no seq. The caller's appId goes in the argument slot after EMsgLevel.normal, and
	 * SysConfigs.APPID is also passed.
	 */
	public static void req_loginForOld2New(String deviceId, String code,
			String password, String appId, Activity activity,
			INetReceiveListener caller) {
		NetMsg netMsg = DLServices.rz_smsLoginForOld2New(deviceId,
				SysConfigs.DEVICE_ID, code, password, SysConfigs.APPID, caller,
				EMsgLevel.normal, appId, true);

		// 发送登录请求
		if (netMsg != null)
			NetMsgSend.send(activity, netMsg);
	}

	/**
	 * 判断是否需要更新
	 */
	public static void req_upgrade_state(String deviceId, String seq,
			Activity activity, INetReceiveListener caller) {
		// Only the device id, configured app id and seq are given, with no message level or flag.
		NetMsg netMsg = DLServices.rz_upgrade_state(deviceId,
				SysConfigs.APPID, caller, seq);

		// 发送登录请求
		if (netMsg != null)
			NetMsgSend.send(activity, netMsg);
	}

	public static void upload_phone_msg(String name, String nickName,
			String pass, String validate, Activity mMainActivity,
			INetReceiveListener mainReceiveListener, String sessionId) {

		// No SysConfigs values are added here. The sessionId from the caller is the only context
		// sent with the phone details.
		NetMsg netMsg = DLServices.rz_upload_phone_msg(name, nickName, pass,
				validate, mainReceiveListener, sessionId);

		// 发送登录请求
		if (netMsg != null)
			NetMsgSend.send(mMainActivity, netMsg);
	}

	// 量化要的canshu
	public static void req_hljj_title(String messageType,
			Activity mMainActivity, INetReceiveListener mainReceiveListener,
			String seq) {
		// The message type and seq are forwarded unchanged.
		NetMsg netMsg = DLServices.rz_req_hljj_title(messageType,
				mainReceiveListener, seq);

		if (netMsg != null)
			NetMsgSend.send(mMainActivity, netMsg);
	}

	// 608联合注册
	/**
	 * 608用户状态查询
	 */
	public static void req_unite_register_state(Activity mMainActivity,
			String publicKey, INetReceiveListener mainReceiveListener) {
		// Only the public key is sent.
		NetMsg netMsg = DLServices.re_unite_register_state(publicKey,
				mainReceiveListener);
		if (netMsg != null)
			NetMsgSend.send(mMainActivity, netMsg);
	}

	/**
	 * 608用户注册
	 */
	public static void req_unite_register(Activity mMainActivity,
			String publicKey, String string_username, String flag,
			INetReceiveListener mainReceiveListener) {
		// The flag "registerFlag" picks the registration variant. The client descriptor is
		// pipe-separated: "android|IMEI|MAC|BRAND|MODEL||app name|client version". The double pipe
		// leaves the sixth field empty, and the ten trailing empty strings fill the unused fields.
		NetMsg netMsg = DLServices.re_unite_register(
				"registerFlag",
				mainReceiveListener,
				publicKey,
				"android|" + SysConfigs.IMEI + "|" + SysConfigs.MAC + "|"
						+ Build.BRAND + "|" + Build.MODEL + "||"
						+ Res.getString(R.string.app_name) + "|"
						+ KdsSysConfig.getClientVersion(), string_username,
						flag, "", "", "", "", "", "", "", "", "", "");
		if (netMsg != null)
			NetMsgSend.send(mMainActivity, netMsg);
	}

	/**
	 * 联合注册用户信息上传
	 * 
	 * @param publicKey
	 *            ：设备id
	 * @param name
	 *            ：真实姓名
	 * @param nickName
	 *            ：昵称(个人信息修改时使用此字段)
	 * */
		public static void req_upload_userInfo(Activity mMainActivity,
				String publicKey, String mobile, String email, String name,
				String nickName, String flag, INetReceiveListener mainReceiveListener) {
			// Reuses re_unite_register with "uploadUser". The mobile goes where registration puts
			// the username, and email, name and nickName fill later slots. The descriptor string
			// matches req_unite_register character for character, so any change should be made to
			// both.
			NetMsg netMsg = DLServices.re_unite_register(
					"uploadUser",
					mainReceiveListener,
					publicKey,
					"android|" + SysConfigs.IMEI + "|" + SysConfigs.MAC + "|"
							+ Build.BRAND + "|" + Build.MODEL + "||"
							+ Res.getString(R.string.app_name) + "|"
							+ KdsSysConfig.getClientVersion(), mobile, flag, email, "",
							name, nickName, "", "", "", "", "", "");
			if (netMsg != null)
				NetMsgSend.send(mMainActivity, netMsg);
		}

	/**
	 * 608用户登录
	 */
	public static void req_unite_login(Activity mMainActivity,
			String publicKey, String deviceId, String string_username,
			INetReceiveListener mainReceiveListener) {
		// The TKPush singleton's user id is read when the request is built and is sent with the
		// login.
		NetMsg netMsg = DLServices.re_unite_login(string_username,
				mainReceiveListener, publicKey, deviceId,
				TKPush.getInstance().getUserId());
		if (netMsg != null)
			NetMsgSend.send(mMainActivity, netMsg);
	}

	/** 查询借款人是否注册联合账户 */
	public static void req_unite_checkout_register(String transCode,
			Activity mMainActivity, INetReceiveListener mainReceiveListener,
			String seq) {
		// Here seq is the first argument, unlike in most other factory calls.
		NetMsg netMsg = DLServices.re_unite_check_register(seq,
				mainReceiveListener, transCode);
		if (netMsg != null)
			NetMsgSend.send(mMainActivity, netMsg);
	}

	/**
	 * 查询联合账户绑定状态
	 */
	public static void req_unite_bindingState(Activity mMainActivity,
			String flag, String string_username,
			INetReceiveListener mainReceiveListener, int jyyyb) {
		// Shares re_unite_binding with req_unite_binding. Here the username fills the first slot,
		// the login id is empty and jyyyb is passed through, while req_unite_binding always passes
		// 0.
		NetMsg netMsg = DLServices.re_unite_binding(string_username,
				mainReceiveListener, flag, "", "1",jyyyb);
		if (netMsg != null)
			NetMsgSend.send(mMainActivity, netMsg);
	}

	/**
	 * 联合账户业务申请（绑定同意）
	 * 
	 * @param transCode
	 *            交易代码源接口
	 * @param loginId
	 *            CRM客户号和联合登陆唯一键结合
	 */
	public static void req_unite_binding(String constFlag,
			Activity mMainActivity, INetReceiveListener mainReceiveListener,
			String transCode, String loginId) {
		// The transCode fills the first slot, and the constant "1" and 0 are fixed for every bind
		// request.
		NetMsg netMsg = DLServices.re_unite_binding(transCode,
				mainReceiveListener, constFlag, loginId, "1",0);
		if (netMsg != null)
			NetMsgSend.send(mMainActivity, netMsg);
	}

	/**
	 * 解除绑定
	 */
	public static void req_unite_unbinding(String constFlag,
			Activity mMainActivity, INetReceiveListener mainReceiveListener,
			String transCode, String loginId) {
		// Mirrors req_unite_binding but has no trailing int argument.
		NetMsg netMsg = DLServices.re_unite_unbinding(transCode,
				mainReceiveListener, constFlag, loginId, "1");
		if (netMsg != null)
			NetMsgSend.send(mMainActivity, netMsg);
	}

	/**
	 * 更改登录密码
	 * 
	 * @param transCode
	 *            交易代码
	 * @param loginId
	 *            CRM客户号和联合登陆唯一键
	 * @param password
	 *            原登录密码
	 * @param newPassword
	 *            新密码
	 * @param confirmPassword
	 *            重复密码
	 */
	public static void req_unit_passwordChange(String loginId,
			String transCode, Activity mMainActivity,
			INetReceiveListener mainReceiveListener, String password,
			String newPassword, String confirmPassword) {
		// The new password and its confirmation are both sent as given, and no local check
		// compares them before sending.
		NetMsg netMsg = DLServices.req_unit_passwordChange(loginId,
				mainReceiveListener, transCode, password, newPassword,
				confirmPassword);
		if (netMsg != null)
			NetMsgSend.send(mMainActivity, netMsg);
	}

	/**
	 * 个人资料信息获取
	 */
	public static void req_things_personal(String string_username,
			Activity mMainActivity, INetReceiveListener mainReceiveListener) {
		// Only the username identifies whose profile is fetched.
		NetMsg netMsg = DLServices.req_things_personal(string_username,
				mainReceiveListener);
		if (netMsg != null)
			NetMsgSend.send(mMainActivity, netMsg);
	}

	/**
	 * 上传用户头像
	 */
	public static void req_unit_personalImage(String username,
			Activity mMainActivity, INetReceiveListener mainReceiveListener,
			String flag, String image_base64, String flag2) {
		// The image travels as the base64 string given by the caller, next to the two flags.
		NetMsg netMsg = DLServices.req_unit_personalImage(username,
				mainReceiveListener, flag, image_base64, flag2);
		if (netMsg != null)
			NetMsgSend.send(mMainActivity, netMsg);

	}
}
