package com.evsanor.service.protocol.order;

import com.evsanor.service.protocol.core.JsonProtocolCoder;

/**
 * StockOrderSubmitProtocol 的编解码：按字段名的 JSON，见 JsonProtocolCoder
 */
public class StockOrderSubmitCoder extends JsonProtocolCoder {
}
