/*
 * Fieldless; the protected constructor marks the request as JSON and routes it to change_pwd.
 */
package com.evsanor.service.protocol.trade;

import com.fennovik.common.protocol.AProtocol;

/**
 * 修改密码，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class ChangePwdProtocol extends AProtocol {

    protected ChangePwdProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/trade/change_pwd";
    }
}
