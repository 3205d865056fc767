/*
 * Has no fields of its own; it can be built only from this package or a subclass, and construction
 * sets JSON plus the cancel sub-path.
 */
package com.evsanor.service.protocol.trade;

import com.fennovik.common.protocol.AProtocol;

/**
 * 撤单，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class CancelProtocol extends AProtocol {

    protected CancelProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/trade/cancel";
    }
}
