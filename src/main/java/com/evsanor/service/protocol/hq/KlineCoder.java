package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.hq.HQKXProtocolCoder;

/**
 * K 线：按 HQKXProtocolCoder 编解码
 */
public class KlineCoder extends HQKXProtocolCoder {
}
