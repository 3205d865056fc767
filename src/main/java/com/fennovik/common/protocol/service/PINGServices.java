package com.fennovik.common.protocol.service;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.protocol.ping.PINGProtocol;
import com.fennovik.commons.util.UrlUtils;

public class PINGServices {
	/**
	 * 测试连接响应延迟
	 * @param serverInfo 地址host端口port
	 * @param srvip_type 拼接到协议url后的类型
	 */
	public static NetMsg mf_test( String interFace, ServerInfo  serverInfo,
			String srvip_type,
			INetReceiveListener listener,
			EMsgLevel msgLevel,
			boolean bDlg,
			boolean ipReplaxeUrlAll
			) {

		PINGProtocol mfp = new PINGProtocol(interFace);

		// This writes into the caller's serverInfo, so that object keeps the new sub path after
		// the call.
		if (ipReplaxeUrlAll) {
			serverInfo.setSubFunUrl(mfp.subFunUrl + UrlUtils.encodePathSegment(serverInfo.getAddress()) + "/" + srvip_type + "/");
		}else {
			// With srvip_type "tcp" the sub path becomes subFunUrl + "tcp/".
			serverInfo.setSubFunUrl(mfp.subFunUrl + srvip_type + "/");
		}
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(serverInfo);
		NetMsg msg = new NetMsg(
				interFace,
				msgLevel, mfp, connInfo,
				bDlg,
				false, listener);
		// This is a class-wide flag; the sender applies it to the next message it sends and resets it.
		NetMsg.sendByGet =true;

		return msg;
	}


}
