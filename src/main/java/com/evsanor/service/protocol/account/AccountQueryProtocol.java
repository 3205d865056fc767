/*
 * The constructor passes null and false to AProtocol, then turns on JSON mode and sets this
 * request's URL path.
 */
package com.evsanor.service.protocol.account;

import com.fennovik.common.protocol.AProtocol;

/**
 * 账户查询，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class AccountQueryProtocol extends AProtocol {

    protected AccountQueryProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/account/account_query";
    }
}
