package com.evsanor.service.protocol.account;

import com.evsanor.service.protocol.core.JsonProtocolCoder;

/**
 * AccountQueryProtocol 的编解码：按字段名的 JSON，见 JsonProtocolCoder
 */
public class AccountQueryCoder extends JsonProtocolCoder {
}
