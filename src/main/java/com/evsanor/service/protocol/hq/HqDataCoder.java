package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.hq.HQDATAProtocolCoder;

/**
 * 证券代码表同步：按 HQDATAProtocolCoder 编解码
 */
public class HqDataCoder extends HQDATAProtocolCoder {
}
