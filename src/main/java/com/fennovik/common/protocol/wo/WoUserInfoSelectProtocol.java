/*
 * Declares the user-id request and the profile reply fields: status, level, name, account, ids,
 * avatar and return code. The constructor marks the call as JSON and sets its endpoint path.
 */
package com.fennovik.common.protocol.wo;

import com.fennovik.common.protocol.AProtocol;

/**
 * 投顾用户信息查询，编解码见 WoUserInfoSelectProtocolCoder
 */
public class WoUserInfoSelectProtocol extends AProtocol {

	//REQ
	public int req_userId;	// 用户id

	//RESP
	public String resp_message;
	public int resp_status;	// 0 为成功
	public String resp_level;	// 用户权限等级
	public String resp_name;	// 昵称
	public String resp_fundId;	// 资金账号
	public String resp_userId;	// 用户的唯一id
	public String resp_mobileId;	// 手机号
	public String resp_avatar;	// 头像
	public int resp_returnCode;

	public WoUserInfoSelectProtocol(String id) {
		super(id, false);
		isJson = true;
		subFunUrl = "/api/user/info/select/";
	}

}
