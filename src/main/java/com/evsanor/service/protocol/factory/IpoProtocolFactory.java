/*
 * Builds a NetMsg for new-share issue data: an IpoProtocol sent by socket post to server 203 at
 * the protocol path followed by a caller-supplied suffix.
 */
package com.evsanor.service.protocol.factory;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.service.NetMsg;
import com.evsanor.service.protocol.ipo.IpoProtocol;

/**
 * 新股数据请求
 */
public class IpoProtocolFactory
{
	/**
	 * 新股发行数据，发往资讯服务器的协议路径 + subUrl
	 */
	public static NetMsg zx_IPO(String subUrl, INetReceiveListener listener, String msgFlag, boolean tipHangup, EMsgLevel msgLevel)
	{
		IpoProtocol protocol = new IpoProtocol(msgFlag);
		// subUrl is appended by string concatenation, so a null suffix adds the text null to the
		// path.
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(203, protocol.subFunUrl + subUrl);
		return new NetMsg(msgFlag, msgLevel, protocol, connInfo, tipHangup, listener);
	}
}
