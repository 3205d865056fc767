package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

/**
 * 短信验证码登录
 */
public class LoginProtocol extends AProtocol {

	//REQ
	public String req_phoneNum;		// 手机号码
	public String req_deviceID;		// 设备ID
	public String req_secCode;		// 短信验证码
	public String invitation_code;	// 邀请码

	//RESP
	public String resp_sign_token;	// 应答头 sign_token

	/**
	 * JSON 请求，路径后由调用方接上 APPID
	 */
	public LoginProtocol(String id) {
		super(id, false);
		isJson = true;
		subFunUrl = "/api/auth/login/";
	}

}
