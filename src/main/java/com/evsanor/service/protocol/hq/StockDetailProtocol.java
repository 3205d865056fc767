/*
 * Adds no fields; its constructor, usable only from this package or a subclass, flags JSON and
 * sets the stock detail sub-path.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 个股详情，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class StockDetailProtocol extends AProtocol {

    protected StockDetailProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/hq/stock_detail";
    }
}
