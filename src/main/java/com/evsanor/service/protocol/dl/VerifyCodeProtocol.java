/*
 * JSON protocol for the /api/dl/verify_code path, declaring no request or response fields of its
 * own.
 */
package com.evsanor.service.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

/**
 * 校验验证码，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class VerifyCodeProtocol extends AProtocol {

    protected VerifyCodeProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/dl/verify_code";
    }
}
