package com.evsanor.service.protocol.hq.portfolio;

import com.evsanor.service.protocol.core.JsonProtocolCoder;

/**
 * PortfolioQuery 的编解码：按字段名的 JSON，见 JsonProtocolCoder
 */
public class PortfolioQueryCoder extends JsonProtocolCoder {
}
