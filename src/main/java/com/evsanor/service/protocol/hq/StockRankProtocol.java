/*
 * Fieldless; its protected constructor switches on JSON encoding and selects the rank sub-path.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 个股排名，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class StockRankProtocol extends AProtocol {

    protected StockRankProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/hq/stock_rank";
    }
}
