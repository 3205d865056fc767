/*
 * Common funnel for IpoNetReq and ZXGTBNetReq that forwards a NetMsg unchanged to the
 * NetMsgSenderProxy singleton.
 */
package com.evsanor.service.netreq;

import com.fennovik.common.net.sender.NetMsgSenderProxy;
import com.fennovik.common.protocol.service.NetMsg;

public class NetReqSender
{
	public static final void sendMsg(NetMsg msg)
	{
		NetMsgSenderProxy.getInstance().send(msg);
	}
}
