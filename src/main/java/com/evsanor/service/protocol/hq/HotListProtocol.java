/*
 * JSON protocol for the /api/hq/hot_list path, declaring no request or response fields of its own.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 热门股票，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class HotListProtocol extends AProtocol {

    protected HotListProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/hq/hot_list";
    }
}
