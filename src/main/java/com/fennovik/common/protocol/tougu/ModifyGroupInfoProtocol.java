/*
 * Carries the fields for renaming a group, hiding or showing it and changing its idea, and holds
 * the reply's error code and message as strings.
 */
package com.fennovik.common.protocol.tougu;

import com.fennovik.common.protocol.AProtocol;

/**
 * 修改投顾组合：{"errCode","errMsg"}
 */
public class ModifyGroupInfoProtocol extends AProtocol {

	public String req_userId;	// 用户ID
	public String req_groupId;	// 组合ID
	public String req_name;	// 组合名称
	public String req_isHide;	// 是否隐藏："1" 隐藏，"0" 显示
	public String req_idea;	// 投资理念
	public String req_appId;	// APPID

	public String resp_errCode;	// "0" 为成功
	public String resp_errMsg;

	public ModifyGroupInfoProtocol(String id) {
		super(id, false);
		isJson = true;
		subFunUrl = "/api/tougu/group/modify";
	}

}
