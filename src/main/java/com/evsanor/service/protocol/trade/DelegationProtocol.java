/*
 * Adds no fields; the protected constructor enables JSON and selects the delegation sub-path.
 */
package com.evsanor.service.protocol.trade;

import com.fennovik.common.protocol.AProtocol;

/**
 * 委托查询，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class DelegationProtocol extends AProtocol {

    protected DelegationProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/trade/delegation";
    }
}
