package com.evsanor.service.protocol.hq.portfolio;

import com.evsanor.service.protocol.core.JsonProtocolCoder;

/**
 * PortfolioUpdate 的编解码：按字段名的 JSON，见 JsonProtocolCoder
 */
public class PortfolioUpdateCoder extends JsonProtocolCoder {
}
