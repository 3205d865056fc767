/*
 * Carries the phone model, device ID, OS type and OS version for an upload call sent as JSON to
 * the terminal collection sub-URL. It defines no response fields.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

/**
 * Title: UploadPhoneMsgProtocol 
 * Description: 调用手机信息上传接口协议
 */
public class UploadPhoneMsgProtocol extends AProtocol {

	// 请求参数
	public String req_phoneType;
	public String req_deviceId;
	public String req_systemType;
	public String req_systemVersion;

	public UploadPhoneMsgProtocol(String strTitle) {
		super(strTitle, false);
		this.isJson = true;
		this.subFunUrl = "/api/system/terminal/collection/100000";
	}
}
