/*
 * JSON protocol for the /api/hq/notice path, declaring no request or response fields of its own.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 个股公告，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class NoticeProtocol extends AProtocol {

    protected NoticeProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/hq/notice";
    }
}
