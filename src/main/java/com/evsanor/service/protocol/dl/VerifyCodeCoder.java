package com.evsanor.service.protocol.dl;

import com.evsanor.service.protocol.core.JsonProtocolCoder;

/**
 * VerifyCodeProtocol 的编解码：按字段名的 JSON，见 JsonProtocolCoder
 */
public class VerifyCodeCoder extends JsonProtocolCoder {
}
