/*
 * Holds paged message-record data: the record list, the request identifier, the send time, and an
 * int count of reply items.
 */
package com.evsanor.service.protocol.order;

import com.fennovik.common.protocol.AProtocol;

public class SmsPageProtocol extends AProtocol {

	public String smsArray; // 消息记录参数列表
	public String req_identifier; // 请求标识
	public String req_time; // 交易发送时间
	public int req_num; // 应答条数

	protected SmsPageProtocol() {
		super(null, false);
	}
}
