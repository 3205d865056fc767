/*
 * No fields of its own; the constructor forwards isSendCookie, enables JSON and sets the lrb path.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10 利润表，路径后接股票代码
 */
public class ZXF10LRBProtocol extends AProtocol {

	public ZXF10LRBProtocol(String id, boolean isSendCookie) {
		super(id, isSendCookie);
		isJson = true;
		subFunUrl = "/api/f10/lrb/";
	}

}
