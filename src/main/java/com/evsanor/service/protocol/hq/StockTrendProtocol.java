/*
 * Fieldless; its protected constructor marks the request as JSON and sets the trend sub-path.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 股票走势，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class StockTrendProtocol extends AProtocol {

    protected StockTrendProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/hq/stock_trend";
    }
}
