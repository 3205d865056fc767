/*
 * JSON protocol for the /api/hq/sector path, declaring no request or response fields of its own.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 行业板块，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class SectorProtocol extends AProtocol {

    protected SectorProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/hq/sector";
    }
}
