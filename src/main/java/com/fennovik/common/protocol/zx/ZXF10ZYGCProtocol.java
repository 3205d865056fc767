/*
 * No fields of its own; the constructor forwards isSendCookie, enables JSON and sets the zygc
 * path.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10 主营构成，路径后接股票代码
 */
public class ZXF10ZYGCProtocol extends AProtocol {

	public ZXF10ZYGCProtocol(String id, boolean isSendCookie) {
		super(id, isSendCookie);
		isJson = true;
		subFunUrl = "/api/f10/zygc/";
	}

}
