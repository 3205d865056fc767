/*
 * Carries no fields; its protected constructor sets only isJson and the entrust sub-path.
 */
package com.evsanor.service.protocol.trade;

import com.fennovik.common.protocol.AProtocol;

/**
 * 委托，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class EntrustProtocol extends AProtocol {

    protected EntrustProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/trade/entrust";
    }
}
