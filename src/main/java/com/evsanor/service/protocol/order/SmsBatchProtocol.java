/*
 * Holds a batch of message records as one string field plus a request identifier, for use with the
 * AProtocol base class.
 */
package com.evsanor.service.protocol.order;

import com.fennovik.common.protocol.AProtocol;

public class SmsBatchProtocol extends AProtocol {

	/**
	 * 消息记录参数列表
	 */
	public String smsArray;
	/**	请求标识	*/
	public String req_identifier;
	
	protected SmsBatchProtocol() {
		super(null, false);
	}

}
