package com.fennovik.common.protocol.yj;

import com.fennovik.common.protocol.AProtocol;

/**
 * 运营系统：信息中心，smsArray 为整段应答 {"sms":[...]}
 */
public class InfoCenterCXProtocol extends AProtocol {

	//REQ
	public String req_identifier;	// 身份标识
	public String req_typeCode;	// 消息类型
	public String req_tradeIdentifier;	// 交易标识

	//RESP
	public String smsArray;	// 应答原文

	public InfoCenterCXProtocol(String id) {
		super(id, true);
		isJson = true;
		subFunUrl = "/api/msg-service/get_last_msg";
	}

}
