/*
 * No fields of its own; the protected constructor flags JSON and sets the holding sub-path.
 */
package com.evsanor.service.protocol.trade;

import com.fennovik.common.protocol.AProtocol;

/**
 * 持仓，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class HoldingProtocol extends AProtocol {

    protected HoldingProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/trade/holding";
    }
}
