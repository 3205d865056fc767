/*
 * JSON protocol at /api/favor/select/ that holds the group name to send and the comma-separated
 * favorites returned for it.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 查询云端自选股分组，编解码见 GroupSelectCoder
 */
public class HQZXGTBSelectProtocol extends AProtocol {

	//REQ
	public String req_group;	// 分组名

	//RESP
	public String resp_favors;	// 分组内的自选股，"市场:代码" 以逗号分隔

	public HQZXGTBSelectProtocol(String id) {
		super(id, true);
		isJson = true;
		subFunUrl = "/api/favor/select/";
	}
}
