/*
 * Holds no fields; the protected constructor sets isJson and routes the request to the password
 * sub-path.
 */
package com.evsanor.service.protocol.trade;

import com.fennovik.common.protocol.AProtocol;

/**
 * 交易密码，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class PasswordProtocol extends AProtocol {

    protected PasswordProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/trade/password";
    }
}
