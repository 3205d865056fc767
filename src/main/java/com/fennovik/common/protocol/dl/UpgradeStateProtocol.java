/*
 * Describes a JSON call under the upgrade_state path that sends no request fields of its own and
 * has two string reply fields, resp_flag and resp_type.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

/**
 * Title: UpgradeStateProtocol
 * Description: 新版本检测协议，路径后接调用方的子路径和接口标识
 */
public class UpgradeStateProtocol extends AProtocol {

	//RESP
	public String resp_flag;	// 是否有新版本
	public String resp_type;	// 升级类型

	public UpgradeStateProtocol(String id) {
		super(id, false);
		isJson = true;
		subFunUrl = "/api/system/upgrade_state/";
	}

}
