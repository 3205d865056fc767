/*
 * No fields of its own; the constructor forwards isSendCookie, enables JSON and sets the gdyj
 * path.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10 股东研究，路径后接股票代码
 */
public class ZXF10GDYJProtocol extends AProtocol {

	public ZXF10GDYJProtocol(String id, boolean isSendCookie) {
		super(id, isSendCookie);
		isJson = true;
		subFunUrl = "/api/f10/gdyj/";
	}

}
