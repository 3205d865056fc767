/*
 * Adds nothing to ZXIPOProtocol; its constructor only forwards the id.
 */
package com.evsanor.service.protocol.ipo;

import com.fennovik.common.protocol.zx.ZXIPOProtocol;

/**
 * 新股发行数据，字段与编解码同 ZXIPOProtocol：resp_ipo 为整段应答
 */
public class IpoProtocol extends ZXIPOProtocol {

	public IpoProtocol(String id) {
		super(id);
	}
}
