/*
 * Holds no fields of its own; the protected constructor only flags JSON and points the request at
 * the board sub-path.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 股票所属板块，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class StockBoardProtocol extends AProtocol {

    protected StockBoardProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/hq/stock_board";
    }
}
