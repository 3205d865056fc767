package com.evsanor.service.protocol.account;

import com.evsanor.service.protocol.core.JsonProtocolCoder;

/**
 * AccountSubmitProtocol 的编解码：按字段名的 JSON，见 JsonProtocolCoder
 */
public class AccountSubmitCoder extends JsonProtocolCoder {
}
