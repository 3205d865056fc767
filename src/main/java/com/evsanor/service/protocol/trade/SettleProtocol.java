/*
 * No fields of its own; its protected constructor marks the request as JSON and picks the settle
 * sub-path.
 */
package com.evsanor.service.protocol.trade;

import com.fennovik.common.protocol.AProtocol;

/**
 * 结算单，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class SettleProtocol extends AProtocol {

    protected SettleProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/trade/settle";
    }
}
