package com.evsanor.service.protocol.fund;

import com.evsanor.service.protocol.core.JsonProtocolCoder;

/**
 * FundAccountProtocol 的编解码：按字段名的 JSON，见 JsonProtocolCoder
 */
public class FundAccountCoder extends JsonProtocolCoder {
}
