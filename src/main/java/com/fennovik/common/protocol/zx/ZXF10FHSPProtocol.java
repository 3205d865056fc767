/*
 * No fields of its own; the constructor forwards isSendCookie, enables JSON and sets the fhsp
 * path.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10 分红送配，路径后接股票代码
 */
public class ZXF10FHSPProtocol extends AProtocol {

	public ZXF10FHSPProtocol(String id, boolean isSendCookie) {
		super(id, isSendCookie);
		isJson = true;
		subFunUrl = "/api/f10/fhsp/";
	}

}
