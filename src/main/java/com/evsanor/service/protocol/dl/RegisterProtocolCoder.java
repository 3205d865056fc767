package com.evsanor.service.protocol.dl;

import com.evsanor.service.protocol.core.JsonProtocolCoder;

/**
 * RegisterProtocol 的编解码：按字段名的 JSON，见 JsonProtocolCoder
 */
public class RegisterProtocolCoder extends JsonProtocolCoder {
}
