/*
 * Holds an add-to-cloud-favorites request, whose reply carries only the error code and message in
 * the inherited server fields.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 云端自选股增加：{"favors","group"} -> {"errCode","errMsg"}
 */
public class HQZXGTBAddProtocol extends AProtocol {

	//REQ
	public String req_favors;	// 股票 "市场:代码"，多个以逗号分隔
	public String req_group;	// 分组名

	public HQZXGTBAddProtocol(String id) {
		super(id, true);
		isJson = true;
		subFunUrl = "/api/favor/add/";
	}

}
