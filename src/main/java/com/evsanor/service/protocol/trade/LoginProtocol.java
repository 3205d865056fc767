/*
 * Fieldless; the protected constructor enables JSON encoding and targets the login sub-path.
 */
package com.evsanor.service.protocol.trade;

import com.fennovik.common.protocol.AProtocol;

/**
 * 交易登录，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class LoginProtocol extends AProtocol {

    protected LoginProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/trade/login";
    }
}
