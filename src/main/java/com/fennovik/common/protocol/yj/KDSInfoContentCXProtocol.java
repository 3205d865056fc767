/*
 * Carries identifier, type code, start and count as strings for a JSON call to the
 * get_num_push_sms path, and stores the result in rep_smsArray.
 */
package com.fennovik.common.protocol.yj;

import com.fennovik.common.protocol.AProtocol;

/**
 * 运营系统: 获取消息内容协议
 */
public class KDSInfoContentCXProtocol extends AProtocol {
	public String req_identifier;
	public String req_typeCode;
	public String req_start;
	public String req_num;

	public String rep_smsArray;

	/**
	 * 运营系统：信息内容接口协议
	 */
	public KDSInfoContentCXProtocol(String protocolType) {
		super(protocolType, true);
		this.isJson = true; // 用json编解码器解码
		this.subFunUrl = "/api/msg-service/get_num_push_sms";
	}
}
