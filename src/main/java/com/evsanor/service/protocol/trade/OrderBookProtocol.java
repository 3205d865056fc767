/*
 * Adds no fields; its protected constructor marks the request as JSON and selects the order_book
 * sub-path.
 */
package com.evsanor.service.protocol.trade;

import com.fennovik.common.protocol.AProtocol;

/**
 * 委托簿，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class OrderBookProtocol extends AProtocol {

    protected OrderBookProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/trade/order_book";
    }
}
