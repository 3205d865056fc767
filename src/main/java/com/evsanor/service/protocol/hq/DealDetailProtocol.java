/*
 * Tick-detail protocol that only forwards its title and command version to HQFBProtocol.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.hq.HQFBProtocol;

/**
 * 成交明细（分笔），字段与编解码同 HQFBProtocol
 */
public class DealDetailProtocol extends HQFBProtocol {

	public DealDetailProtocol(String strTitle, int cmdVersion) {
		super(strTitle, cmdVersion);
	}
}
