/*
 * Adds no fields; its protected constructor turns on isJson and selects the bind-card sub-path.
 */
package com.evsanor.service.protocol.trade;

import com.fennovik.common.protocol.AProtocol;

/**
 * 绑定银行卡，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class BindCardProtocol extends AProtocol {

    protected BindCardProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/trade/bind_card";
    }
}
