/*
 * Builds an hq_fszh request through HqRequestFactory from the caller's id, style, message-id flag
 * and callback, plus a field list read from a resource array, then sends it.
 */
package com.evsanor.service.netreq;

import com.kdslibs.utils.Res;
import com.fennovik.common.net.ANetMsg;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.sender.NetMsgSenderProxy;
import com.evsanor.service.protocol.factory.HqRequestFactory;

/**
 * 分时走势
 * 
 */
public class FszhNetReq
{
	public static void reqFszh(String sconet_id, int sreq_style, boolean msgID, com.evsanor.service.netcallback.ProtocolResultCallback callback) {
		ANetMsg netMsg = HqRequestFactory.hq_fszh(sreq_style, sconet_id, 0, (short)2,0, Res.getIngegerArray(R.array.hq_stockUnited_fields_res), callback, EMsgLevel.normal, "hq_fszh", 1, msgID,true);
		// If the factory returns null, nothing is sent and the caller is not told.
		if (netMsg != null) {
			NetMsgSenderProxy.getInstance().send(netMsg);
		}
	}
}
