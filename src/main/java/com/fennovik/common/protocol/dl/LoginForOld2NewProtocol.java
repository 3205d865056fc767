/*
 * Request holder for the password login sent as JSON to /api/auth/login_old2new/; the token comes
 * back in a reply header.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

/**
 * 老版本用户升级后以密码自动登录
 */
public class LoginForOld2NewProtocol extends AProtocol {

	//REQ
	public String req_phoneNum;		// 手机号码
	public String req_deviceID;		// 设备ID
	public String req_password;		// 密码

	//RESP
	public String resp_sign_token;	// 应答头 sign_token

	public LoginForOld2NewProtocol(String id) {
		// No session cookie is sent with this request.
		super(id, false);
		isJson = true;
		subFunUrl = "/api/auth/login_old2new/";
	}

}
