package com.fennovik.common.protocol.wo;

import com.fennovik.common.protocol.AProtocol;

/**
 * 用户反馈提交，编解码见 WoFeedbackAddProtocolCoder
 */
public class WoFeedbackAddProtocol extends AProtocol {

	//REQ
	public String req_deviceId;	// 设备id
	public String req_appId;	// appid
	public String req_feedback;	// 反馈内容
	public String req_phoneModel;	// 手机型号
	public String req_osType;	// 手机平台
	public String req_osVersion;	// 系统版本
	public String req_appType;	// 应用类型
	public String req_appVersion;	// 应用版本号
	public String req_phoneNumber;	// 手机号
	public String req_qqNumber;	// QQ号

	//RESP
	public String resp_replyContent;	// 自动回复

	public WoFeedbackAddProtocol(String id) {
		super(id, false);
		isJson = true;
		subFunUrl = "/api/feedback/add/";
	}

}
