/*
 * Fieldless; the protected constructor flags JSON and sets the position sub-path for the request.
 */
package com.evsanor.service.protocol.trade;

import com.fennovik.common.protocol.AProtocol;

/**
 * 仓位，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class PositionProtocol extends AProtocol {

    protected PositionProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/trade/position";
    }
}
