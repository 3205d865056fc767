package com.evsanor.service.protocol.ipo;

import com.fennovik.common.protocol.zx.ZXIPOProtocolCoder;

/**
 * 新股发行数据：按 ZXIPOProtocolCoder 编解码
 */
public class IpoProtocolCoder extends ZXIPOProtocolCoder {
}
