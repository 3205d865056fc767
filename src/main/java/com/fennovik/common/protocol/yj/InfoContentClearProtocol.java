/*
 * Carries only request fields and declares no response fields; the constructor passes true as
 * AProtocol's second argument, flags JSON and sets the clear path.
 */
package com.fennovik.common.protocol.yj;

import com.fennovik.common.protocol.AProtocol;

/**
 * 运营系统：清空消息，编解码见 InfoContentClearProtocolCoder
 */
public class InfoContentClearProtocol extends AProtocol {

	//REQ
	public String req_identifier;	// 身份标识
	public String req_typeCode;	// 消息类型
	public String req_time;	// 清空的截止时间

	public InfoContentClearProtocol(String id) {
		super(id, true);
		isJson = true;
		subFunUrl = "/api/alarm/clear/";
	}

}
