/*
 * The constructor passes null and false to AProtocol, then turns on JSON mode and sets this
 * request's URL path.
 */
package com.evsanor.service.protocol.account;

import com.fennovik.common.protocol.AProtocol;

/**
 * 账户资料提交，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class AccountSubmitProtocol extends AProtocol {

    protected AccountSubmitProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/account/account_submit";
    }
}
