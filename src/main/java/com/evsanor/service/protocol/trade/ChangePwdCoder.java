package com.evsanor.service.protocol.trade;

import com.evsanor.service.protocol.core.JsonProtocolCoder;

/**
 * ChangePwdProtocol 的编解码：按字段名的 JSON，见 JsonProtocolCoder
 */
public class ChangePwdCoder extends JsonProtocolCoder {
}
