/*
 * No fields of its own; the constructor forwards isSendCookie, enables JSON and sets the zcfz
 * path.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10 资产负债，路径后接股票代码
 */
public class ZXF10ZCFZProtocol extends AProtocol {

	public ZXF10ZCFZProtocol(String id, boolean isSendCookie) {
		super(id, isSendCookie);
		isJson = true;
		subFunUrl = "/api/f10/zcfz/";
	}

}
