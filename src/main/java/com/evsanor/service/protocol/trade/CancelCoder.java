package com.evsanor.service.protocol.trade;

import com.evsanor.service.protocol.core.JsonProtocolCoder;

/**
 * CancelProtocol 的编解码：按字段名的 JSON，见 JsonProtocolCoder
 */
public class CancelCoder extends JsonProtocolCoder {
}
