/*
 * Sends a message id and type code; the constructor passes false as AProtocol's second argument,
 * flags JSON and targets the notice detail path.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * 消息详情，resp_sms 为整段应答 {"sms":{"title","time","content"}}
 */
public class GYShiDianAndNoticeDetailProtocol extends AProtocol {

	//REQ
	public String req_id;	// 消息ID
	public String req_typeCode;	// 消息类型

	//RESP
	public String resp_sms;	// 应答原文

	public GYShiDianAndNoticeDetailProtocol(String id) {
		super(id, false);
		isJson = true;
		subFunUrl = "/api/msg-service/get_notice_detail";
	}

}
