/*
 * Code-table sync protocol that only forwards its title and command version to HQDATAProtocol.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.hq.HQDATAProtocol;

/**
 * 证券代码表同步，字段与编解码同 HQDATAProtocol
 */
public class HqDataProtocol extends HQDATAProtocol {

	public HqDataProtocol(String strTitle, int cmdVersion) {
		super(strTitle, cmdVersion);
	}
}
