/*
 * Fieldless; the protected constructor switches on JSON and chooses fund_flow as the sub-path.
 */
package com.evsanor.service.protocol.trade;

import com.fennovik.common.protocol.AProtocol;

/**
 * 资金流水，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class FundFlowProtocol extends AProtocol {

    protected FundFlowProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/trade/fund_flow";
    }
}
