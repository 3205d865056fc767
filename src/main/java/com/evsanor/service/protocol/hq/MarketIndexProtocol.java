/*
 * JSON protocol for the /api/hq/market_index path, declaring no request or response fields of its
 * own.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 市场指数，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class MarketIndexProtocol extends AProtocol {

    protected MarketIndexProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/hq/market_index";
    }
}
