/*
 * JSON request object for the new-stock list, with subFunUrl fixed to /api/news/newstock/.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * 新股列表
 */
public class ZXNewStockProtocol extends AProtocol {

	public ZXNewStockProtocol(String id) {
		super(id, false);
		isJson = true;
		subFunUrl = "/api/news/newstock/";
	}

}
