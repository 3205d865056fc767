package com.evsanor.service.protocol.order;

import com.evsanor.service.protocol.core.JsonProtocolCoder;

/**
 * SmsStartProtocol 的编解码：按字段名的 JSON，见 JsonProtocolCoder
 */
public class SmsStartCoder extends JsonProtocolCoder {
}
