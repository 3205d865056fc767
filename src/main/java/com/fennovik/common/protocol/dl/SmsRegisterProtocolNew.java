package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

public class SmsRegisterProtocolNew extends AProtocol {

	//REQ
	public String req_cpid;			// 机构号
	public String req_phoneNum;		// 手机号码
	public String req_deviceID;		// 设备ID

	//resp
	public String resp_secCode;		// 短信验证码

	/**
	 * 与 SmsRegisterProtocol 相同的字段，发往新版注册路径
	 */
	public SmsRegisterProtocolNew(String id) {
		super(id, false);
		isJson = true;
		subFunUrl = "/api/auth/regist/v2/";
	}

}
