/*
 * No fields of its own; the constructor forwards isSendCookie, enables JSON and sets the gsgk
 * path.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10 公司概况，路径后接股票代码
 */
public class ZXF10GSGKProtocol extends AProtocol {

	public ZXF10GSGKProtocol(String id, boolean isSendCookie) {
		super(id, isSendCookie);
		isJson = true;
		subFunUrl = "/api/f10/gsgk/";
	}

}
