/*
 * Request object for a news list whose reply is read as JSON.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * 资讯列表查询，请求地址由调用方给出
 */
public class ZXListProtocol extends AProtocol {

	public ZXListProtocol(String id) {
		super(id, false);
		isJson = true;
	}

}
