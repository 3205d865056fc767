/*
 * Holds the request fields and the returned message array for a JSON call to the get_last_msg
 * path, which the constructor sets together with the JSON coding flag.
 */
package com.fennovik.common.protocol.yj;

import com.fennovik.common.protocol.AProtocol;

/**
 * 运营系统: 消息盒子协议
 */
public class KDSInfoCenterCXProtocol extends AProtocol {
	public String req_identifier;
	public String req_typeCode;
	public String req_tradeIdentifier;

	public String rep_smsArray;

	/**
	 * 运营系统：信息中心接口协议
	 */
	public KDSInfoCenterCXProtocol(String protocolType) {
		super(protocolType, true);
		this.isJson = true; // 用json编解码器解码
		this.subFunUrl = "/api/msg-service/get_last_msg";
	}
}
