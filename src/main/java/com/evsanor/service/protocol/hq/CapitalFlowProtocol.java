/*
 * JSON protocol for the /api/hq/capital_flow path, declaring no request or response fields of its
 * own.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 资金流向，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class CapitalFlowProtocol extends AProtocol {

    protected CapitalFlowProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/hq/capital_flow";
    }
}
