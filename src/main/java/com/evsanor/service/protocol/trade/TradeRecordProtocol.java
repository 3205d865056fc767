/*
 * Carries no fields of its own; the protected constructor flags JSON and selects the trade_record
 * sub-path.
 */
package com.evsanor.service.protocol.trade;

import com.fennovik.common.protocol.AProtocol;

/**
 * 成交记录，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class TradeRecordProtocol extends AProtocol {

    protected TradeRecordProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/trade/trade_record";
    }
}
