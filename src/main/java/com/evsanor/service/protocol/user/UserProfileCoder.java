package com.evsanor.service.protocol.user;

import com.evsanor.service.protocol.core.JsonProtocolCoder;

/**
 * UserProfileProtocol 的编解码：按字段名的 JSON，见 JsonProtocolCoder
 */
public class UserProfileCoder extends JsonProtocolCoder {
}
