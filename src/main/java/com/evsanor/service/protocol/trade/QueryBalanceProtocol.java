/*
 * Carries no fields of its own; its protected constructor flags JSON and selects the query_balance
 * sub-path.
 */
package com.evsanor.service.protocol.trade;

import com.fennovik.common.protocol.AProtocol;

/**
 * 余额查询，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class QueryBalanceProtocol extends AProtocol {

    protected QueryBalanceProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/trade/query_balance";
    }
}
