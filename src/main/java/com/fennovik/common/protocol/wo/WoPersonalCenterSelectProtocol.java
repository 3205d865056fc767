/*
 * Declares the request fields (account, device, phone) and the client and manager details filled
 * from the personal-center JSON reply. The constructor marks the call as JSON and sets its
 * endpoint path.
 */
package com.fennovik.common.protocol.wo;

import com.fennovik.common.protocol.AProtocol;

/**
 * 个人中心：客户与客户经理信息 {"errCode","errMsg","clientName","branchNo","managerName","managerTel"}
 */
public class WoPersonalCenterSelectProtocol extends AProtocol {

	//REQ
	public String req_bacc;	// 资金账号
	public String req_deviceId;	// 设备id
	public String req_phoneNum;	// 手机号

	//RESP
	public String resp_clientName;	// 客户姓名
	public String resp_branchNo;	// 营业部
	public String resp_managerName;	// 客户经理
	public String resp_managerTel;	// 客户经理电话

	public WoPersonalCenterSelectProtocol(String id) {
		super(id, false);
		isJson = true;
		subFunUrl = "/api/personal/center/";
	}

}
