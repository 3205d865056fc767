/*
 * JSON protocol for the /api/hq/search_filter path, declaring no request or response fields of its
 * own.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 行情搜索筛选，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class SearchFilterProtocol extends AProtocol {

    protected SearchFilterProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/hq/search_filter";
    }
}
