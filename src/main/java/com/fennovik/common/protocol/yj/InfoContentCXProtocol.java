package com.fennovik.common.protocol.yj;

import com.fennovik.common.protocol.AProtocol;

/**
 * 运营系统：消息内容，smsArray 为整段应答 {"sms":[...]}
 */
public class InfoContentCXProtocol extends AProtocol {

	//REQ
	public String req_identifier;	// 身份标识
	public String req_typeCode;	// 消息类型
	public String req_start;	// 起始位置
	public String req_num;	// 条数

	//RESP
	public String smsArray;	// 应答原文

	public InfoContentCXProtocol(String id) {
		super(id, true);
		isJson = true;
		subFunUrl = "/api/msg-service/get_num_push_sms";
	}

}
