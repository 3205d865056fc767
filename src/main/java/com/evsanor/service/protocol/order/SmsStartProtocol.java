/*
 * Carries a message-record list and a request identifier. The start position, count and type code
 * are all kept as strings, not numbers.
 */
package com.evsanor.service.protocol.order;

import com.fennovik.common.protocol.AProtocol;

public class SmsStartProtocol extends AProtocol {


	public String rep_smsArray; //消息记录参数列表
	public String req_identifier; //请求标识
	public String req_start; //起始位置
	public String req_num; 
	public String req_typeCode; 
	protected SmsStartProtocol() {
		super(null, false);
	}

}
