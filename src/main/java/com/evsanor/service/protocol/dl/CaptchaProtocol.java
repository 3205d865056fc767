/*
 * JSON protocol for the /api/dl/captcha path, declaring no request or response fields of its own.
 */
package com.evsanor.service.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

/**
 * 图形验证码，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class CaptchaProtocol extends AProtocol {

    protected CaptchaProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/dl/captcha";
    }
}
