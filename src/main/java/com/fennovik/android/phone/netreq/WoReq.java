/*
 * Builds user-profile query and update requests and sends them to server 206 through HQReq.send,
 * with auto-refresh off and no wait dialog.
 */
package com.fennovik.android.phone.netreq;

import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.wo.WoUserInfoSelectProtocol;
import com.fennovik.common.protocol.wo.WoUserInfoUpdateProtocol;

/**
 * “我的”用户信息请求（投顾用户服务）
 */
public class WoReq {

	/** 投顾服务器 */
	static final int SERVER_TOUGU = 206;

	/**
	 * 查询用户信息
	 */
	public static NetMsg req_userInfo_select(int userId, INetReceiveListener listener, String msgFlag) {
		WoUserInfoSelectProtocol p = new WoUserInfoSelectProtocol(msgFlag);
		// The query takes a numeric user id, while the update takes every field, including the
		// user id, as a string.
		p.req_userId = userId;
		return HQReq.send(p, SERVER_TOUGU, listener, msgFlag, false);
	}

	/**
	 * 修改用户信息
	 */
	public static NetMsg req_userInfo_update(String level, String name, String fundId, String userId,
			String mobileId, String avatar, INetReceiveListener listener, String msgFlag) {
		WoUserInfoUpdateProtocol p = new WoUserInfoUpdateProtocol(msgFlag);
		p.req_level = level;
		p.req_name = name;
		p.req_fundId = fundId;
		p.req_userId = userId;
		p.req_mobileId = mobileId;
		p.req_avatar = avatar;
		return HQReq.send(p, SERVER_TOUGU, listener, msgFlag, false);
	}
}
