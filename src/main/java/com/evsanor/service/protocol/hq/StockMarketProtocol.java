/*
 * Defines a JSON request protocol bound to the stock market API path.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 股票市场，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class StockMarketProtocol extends AProtocol {

    /**
     * Protected, so only subclasses or code in this package can create it.
     */
    protected StockMarketProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/hq/stock_market";
    }
}
