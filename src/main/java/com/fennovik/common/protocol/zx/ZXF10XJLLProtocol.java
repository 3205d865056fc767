/*
 * No fields of its own; the constructor forwards isSendCookie, enables JSON and sets the xjll
 * path.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10 现金流量，路径后接股票代码
 */
public class ZXF10XJLLProtocol extends AProtocol {

	public ZXF10XJLLProtocol(String id, boolean isSendCookie) {
		super(id, isSendCookie);
		isJson = true;
		subFunUrl = "/api/f10/xjll/";
	}

}
