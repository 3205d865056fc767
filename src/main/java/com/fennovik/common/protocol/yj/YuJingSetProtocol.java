package com.fennovik.common.protocol.yj;

import com.fennovik.common.protocol.AProtocol;

/**
 * 预警设置：content 为预警单 JSON 数组；应答 {"errCode","errMsg","orderIds":[...]}
 */
public class YuJingSetProtocol extends AProtocol {

	//REQ
	public String req_content;	// 预警单 JSON 数组
	public String req_ifLogin;	// 是否登录
	public String req_unitId;	// 单位标识
	public String req_clientId;	// 客户标识
	public String req_clientType;	// 客户类型

	//RESP
	public int resp_count;	// 设置成功的预警单数
	public int[] resp_orderId;	// 预警单号

	public YuJingSetProtocol(String id) {
		super(id, true);
		isJson = true;
		subFunUrl = "/api/alarm/order/";
	}

}
