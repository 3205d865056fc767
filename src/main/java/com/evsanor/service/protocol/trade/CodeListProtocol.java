/*
 * Holds no fields; its protected constructor sets only isJson and the code_list sub-path.
 */
package com.evsanor.service.protocol.trade;

import com.fennovik.common.protocol.AProtocol;

/**
 * 代码表，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class CodeListProtocol extends AProtocol {

    protected CodeListProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/trade/code_list";
    }
}
