/*
 * Holds an SMS registration request's institution, phone and device fields plus the returned code,
 * sent as JSON to /api/auth/regist/.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

public class SmsRegisterProtocol extends AProtocol {

	//REQ
	public String req_cpid;			// 机构号
	public String req_phoneNum;		// 手机号码
	public String req_deviceID;		// 设备ID
	
	//resp
	public String resp_secCode;		// 短信验证码
	
	public SmsRegisterProtocol(String id) {
		super(id, false);
		isJson = true;
	    subFunUrl = "/api/auth/regist/";
	}
	
}
