package com.evsanor.service.protocol.dl;

import com.evsanor.service.protocol.core.JsonProtocolCoder;

/**
 * SecCodeQueryProtocol 的编解码：按字段名的 JSON，见 JsonProtocolCoder
 */
public class SecCodeQueryCoder extends JsonProtocolCoder {
}
