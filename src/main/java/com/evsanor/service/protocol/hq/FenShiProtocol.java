/*
 * Time-sharing protocol that forwards title and command version to HQFSZHProtocol;
 * HqRequestFactory fills its fields.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.hq.HQFSZHProtocol;

/**
 * 分时走势与行情，字段与编解码同 HQFSZHProtocol
 */
public class FenShiProtocol extends HQFSZHProtocol {

	public FenShiProtocol(String strTitle, int cmdVersion) {
		super(strTitle, cmdVersion);
	}
}
