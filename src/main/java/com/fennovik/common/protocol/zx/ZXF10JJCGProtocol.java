/*
 * No fields of its own; the constructor forwards isSendCookie, enables JSON and sets the jjcg
 * path.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10 基金持股，路径后接股票代码
 */
public class ZXF10JJCGProtocol extends AProtocol {

	public ZXF10JJCGProtocol(String id, boolean isSendCookie) {
		super(id, isSendCookie);
		isJson = true;
		subFunUrl = "/api/f10/jjcg/";
	}

}
