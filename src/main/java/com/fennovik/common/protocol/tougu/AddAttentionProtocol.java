/*
 * Carries a follow or unfollow request to its coder and holds the reply; the constructor marks it
 * as JSON and sets its request path.
 */
package com.fennovik.common.protocol.tougu;

import com.fennovik.common.protocol.AProtocol;

/**
 * 关注或取消关注投顾组合：{"errCode","errMsg"}
 */
public class AddAttentionProtocol extends AProtocol {

	public String req_userId;	// 用户ID，游客为 -1
	public String req_groupId;	// 组合ID
	public String req_type;	// 1 关注，0 取消
	public String req_appId;	// APPID

	public String resp_errCode;	// "0" 为成功
	public String resp_errMsg;

	public AddAttentionProtocol(String id) {
		super(id, false);
		isJson = true;
		subFunUrl = "/api/tougu/group/attention";
	}

}
