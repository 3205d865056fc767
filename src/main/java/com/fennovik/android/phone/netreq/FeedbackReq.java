/*
 * Each method fills a protocol object with its request fields and passes it to HQReq.send with
 * server id 204, the listener, the message flag and the hang-up flag, then returns the resulting
 * NetMsg. Feedback add and select also set the fixed app id from SysConfigs, while the
 * personal-center query sends only account, device and phone number.
 */
package com.fennovik.android.phone.netreq;

import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.wo.WoFeedbackAddProtocol;
import com.fennovik.common.protocol.wo.WoFeedbackSelectProtocol;
import com.fennovik.common.protocol.wo.WoPersonalCenterSelectProtocol;

/**
 * 意见反馈与个人中心请求（认证/系统服务器）
 */
public class FeedbackReq {

	/**
	 * Package-visible so other request classes in this package can use the same server id.
	 */
	static final int SERVER_SYSTEM = 204;

	/**
	 * 提交意见反馈
	 */
	public static NetMsg reqFeedbackAdd(String deviceId, String feedback, String phoneModel,
			String osType, String osVersion, String appType, String appVersion, String phoneNumber,
			String qqNumber, INetReceiveListener listener, String msgFlag, boolean tipHangup) {
		WoFeedbackAddProtocol p = new WoFeedbackAddProtocol(msgFlag);
		p.req_deviceId = deviceId;
		p.req_appId = SysConfigs.APPID;
		p.req_feedback = feedback;
		p.req_phoneModel = phoneModel;
		p.req_osType = osType;
		p.req_osVersion = osVersion;
		p.req_appType = appType;
		p.req_appVersion = appVersion;
		p.req_phoneNumber = phoneNumber;
		p.req_qqNumber = qqNumber;
		// The trailing false is passed to HQReq.send the same way by all three methods.
		return HQReq.send(p, SERVER_SYSTEM, listener, msgFlag, tipHangup, false);
	}

	/**
	 * 查询本设备的意见反馈及回复
	 */
	public static NetMsg reqFeedbackSelect(String deviceId, INetReceiveListener listener,
			String msgFlag, boolean tipHangup) {
		WoFeedbackSelectProtocol p = new WoFeedbackSelectProtocol(msgFlag);
		p.req_deviceId = deviceId;
		p.req_appId = SysConfigs.APPID;
		// Only device id and app id are sent, so the reply is scoped to this device under this
		// app.
		return HQReq.send(p, SERVER_SYSTEM, listener, msgFlag, tipHangup, false);
	}

	/**
	 * 个人中心信息
	 * @param bacc 资金账号
	 * @param phoneNum 手机号（账号）
	 */
	public static NetMsg reqPersonalInfoSelect(String bacc, String deviceId, String phoneNum,
			INetReceiveListener listener, String msgFlag, boolean tipHangup) {
		WoPersonalCenterSelectProtocol p = new WoPersonalCenterSelectProtocol(msgFlag);
		p.req_bacc = bacc;
		p.req_deviceId = deviceId;
		p.req_phoneNum = phoneNum;
		return HQReq.send(p, SERVER_SYSTEM, listener, msgFlag, tipHangup, false);
	}
}
