package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.hq.HQFBProtocolCoder;

/**
 * 成交明细：按 HQFBProtocolCoder 编解码
 */
public class DealDetailCoder extends HQFBProtocolCoder {
}
