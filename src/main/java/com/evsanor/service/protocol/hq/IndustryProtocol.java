/*
 * JSON protocol for the /api/hq/industry path, declaring no request or response fields of its own.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 行业，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class IndustryProtocol extends AProtocol {

    protected IndustryProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/hq/industry";
    }
}
