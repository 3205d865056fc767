/*
 * Carries a trade message-record list plus string identifiers for the request, the trade record
 * and the message category.
 */
package com.evsanor.service.protocol.order;

import com.fennovik.common.protocol.AProtocol;

public class TradeSmsProtocol extends AProtocol {

	public String rep_smsArray; //交易消息记录参数列表
	public String req_identifier; //请求标识
	public String req_tradeIdentifier; //交易记录标识
	public String req_typeCode; //消息类别
	protected TradeSmsProtocol() {
		super(null, false);
	}

}
