package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.hq.HQFSZHProtocolCoder;

/**
 * 分时走势：按 HQFSZHProtocolCoder 编解码
 */
public class FenShiCoder extends HQFSZHProtocolCoder {
}
