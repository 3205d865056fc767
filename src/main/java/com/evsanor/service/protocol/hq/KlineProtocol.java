/*
 * K-line protocol that only forwards its title and command version to HQKXProtocol.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.hq.HQKXProtocol;

/**
 * K 线与行情，字段与编解码同 HQKXProtocol
 */
public class KlineProtocol extends HQKXProtocol {

	public KlineProtocol(String strTitle, int cmdVersion) {
		super(strTitle, cmdVersion);
	}
}
