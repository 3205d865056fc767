/*
 * No fields of its own; the constructor forwards isSendCookie, enables JSON and sets the gbqk
 * path.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10 股本情况，路径后接股票代码
 */
public class ZXF10GBQKProtocol extends AProtocol {

	public ZXF10GBQKProtocol(String id, boolean isSendCookie) {
		super(id, isSendCookie);
		isJson = true;
		subFunUrl = "/api/f10/gbqk/";
	}

}
