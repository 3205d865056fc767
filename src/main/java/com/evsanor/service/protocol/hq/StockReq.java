/*
 * Carries no fields; the protected constructor sets only isJson and the stock_req sub-path.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 股票请求，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class StockReq extends AProtocol {

    protected StockReq() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/hq/stock_req";
    }
}
