/*
 * Fieldless; the protected constructor flags JSON and sets the asset sub-path for this request.
 */
package com.evsanor.service.protocol.trade;

import com.fennovik.common.protocol.AProtocol;

/**
 * 资产，编解码见 ProtocolCoderInit 登记的 JSON 编解码器
 */
public class AssetProtocol extends AProtocol {

    protected AssetProtocol() {
        super(null, false);
        isJson = true;
        subFunUrl = "/api/trade/asset";
    }
}
