/*
 * Builds a site-status request for one server through PINGServices and queues it only if a message
 * was built.
 */
package com.fennovik.android.phone.netreq;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.net.sender.NetMsgSenderProxy;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.service.PINGServices;

/**
 * 站点测速请求
 */
public class PINGReq {

	/**
	 * 向 serverInfo 所指站点发站点状态请求（GET /api/system/sitestatus/<服务器类型>/）
	 * @param msgFlag 消息标识，应答中由 getMsgFlag() 取回
	 */
	public static void reqPing(INetReceiveListener listener, ServerInfo serverInfo, String msgFlag) {
		// The server type is passed as its decimal string; for example, type 202 becomes "202".
		NetMsg netMsg = PINGServices.mf_test(msgFlag, serverInfo,
				String.valueOf(serverInfo.getServerType()), listener,
				EMsgLevel.normal, false, false);
		// mf_test can return null, and in that case nothing is sent.
		if (netMsg != null)
			NetMsgSenderProxy.getInstance().send(netMsg);
	}
}
