package com.evsanor.service.protocol.hq;

import com.evsanor.service.protocol.core.JsonProtocolCoder;

/**
 * GroupFavorProtocol 的编解码：按字段名的 JSON，见 JsonProtocolCoder
 */
public class GroupFavorCoder extends JsonProtocolCoder {
}
