/*
 * JSON protocol for the /api/fund/scan path, declaring no request or response fields of its own.
 */
package com.evsanor.service.protocol.fund;

import com.fennovik.common.protocol.AProtocol;

/**
 * 扫码，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class ScanProtocol extends AProtocol {

    protected ScanProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/fund/scan";
    }
}
