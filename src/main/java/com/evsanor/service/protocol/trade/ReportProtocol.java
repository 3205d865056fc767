/*
 * Fieldless; the protected constructor switches on JSON and sets the report sub-path.
 */
package com.evsanor.service.protocol.trade;

import com.fennovik.common.protocol.AProtocol;

/**
 * 成交回报，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class ReportProtocol extends AProtocol {

    protected ReportProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/trade/report";
    }
}
