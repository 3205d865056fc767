/*
 * Fieldless; the protected constructor flags JSON and points the request at the confirm sub-path.
 */
package com.evsanor.service.protocol.trade;

import com.fennovik.common.protocol.AProtocol;

/**
 * 确认，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class ConfirmProtocol extends AProtocol {

    protected ConfirmProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/trade/confirm";
    }
}
