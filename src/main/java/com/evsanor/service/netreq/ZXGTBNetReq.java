/*
 * Wraps HqRequestFactory.hq_zxgtb_add and hands the built message straight to NetReqSender. The
 * caller's codes, set code, listener, message id and flag go in, together with AppConfigs.APPID
 * and normal level.
 */
package com.evsanor.service.netreq;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.evsanor.service.model.AppConfigs;
import com.evsanor.service.protocol.factory.HqRequestFactory;

public class ZXGTBNetReq
{
	public static final void reqZXGTBAdd(String codes, String SetCode, INetReceiveListener listener, String msgID, boolean flag)
	{
		NetReqSender.sendMsg(HqRequestFactory.hq_zxgtb_add(codes, SetCode, AppConfigs.APPID, listener, EMsgLevel.normal, msgID, flag));
	}
}
