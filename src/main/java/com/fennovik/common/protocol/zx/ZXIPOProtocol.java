/*
 * The constructor passes false as AProtocol's second argument and flags JSON; resp_ipo is filled
 * by ZXIPOProtocolCoder.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * 新股发行数据，resp_ipo 为整段应答 {"stock":[{"fxrq",...}]}
 */
public class ZXIPOProtocol extends AProtocol {

	//RESP
	public String resp_ipo;	// 应答原文

	public ZXIPOProtocol(String id) {
		super(id, false);
		isJson = true;
		subFunUrl = "/api/news/ipo/";
	}

}
