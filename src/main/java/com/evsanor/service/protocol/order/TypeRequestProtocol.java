/*
 * Holds the three request values that TypeRequestCoder writes as the identifier, typeCode and time
 * JSON keys.
 */
package com.evsanor.service.protocol.order;

import com.fennovik.common.protocol.AProtocol;

public class TypeRequestProtocol extends AProtocol {

	/**	请求标识	*/
	public String req_identifier;
	/**	消息类型代码	*/
	public String req_typeCode; 
	/**	交易发送时间	*/
	public String req_time;
	
	protected TypeRequestProtocol() {
		super(null, false);
	}
}
