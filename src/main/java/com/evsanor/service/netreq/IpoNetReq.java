/*
 * Sends a message built by IpoProtocolFactory.zx_IPO at normal level through NetReqSender,
 * appending ".json" to the request style, so "x" goes out as "x.json".
 */
package com.evsanor.service.netreq;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.evsanor.service.protocol.factory.IpoProtocolFactory;

public class IpoNetReq
{
    public static final void reqZXIPO(String sReqStyle, String flag, INetReceiveListener listener)
    {
        NetReqSender.sendMsg(IpoProtocolFactory.zx_IPO(sReqStyle + ".json", listener, flag, false, EMsgLevel.normal));
    }
}
