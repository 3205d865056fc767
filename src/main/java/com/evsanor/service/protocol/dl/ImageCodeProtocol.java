/*
 * JSON protocol for the /api/dl/image_code path, declaring no request or response fields of its
 * own.
 */
package com.evsanor.service.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

/**
 * 图片验证码，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class ImageCodeProtocol extends AProtocol {

    protected ImageCodeProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/dl/image_code";
    }
}
