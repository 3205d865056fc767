/*
 * Fieldless; it is flagged as JSON by its protected constructor, which also picks the search
 * sub-path.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 股票搜索，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class StockSearchProtocol extends AProtocol {

    protected StockSearchProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/hq/stock_search";
    }
}
