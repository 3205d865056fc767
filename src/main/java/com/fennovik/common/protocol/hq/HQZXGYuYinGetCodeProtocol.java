/*
 * Carries a phone number and device ID for a voice verification code request sent as JSON; the
 * reply fills only the inherited error fields.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 获取语音验证码
 */
public class HQZXGYuYinGetCodeProtocol extends AProtocol {

	//REQ
	public String req_phoneNum;		// 手机号码
	public String req_deviceID;		// 设备ID

	/**
	 * JSON 请求，路径后由调用方接上 APPID
	 */
	public HQZXGYuYinGetCodeProtocol(String id) {
		super(id, false);
		isJson = true;
		subFunUrl = "/api/auth/voice_code/";
	}

}
