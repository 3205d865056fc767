/*
 * Checked error for a reply body that cannot be parsed; AProtocolCoder marks the protocol
 * parseError before letting it propagate.
 */
package com.fennovik.common.protocol;

/**
 * 应答包解析异常
 */
public class ProtocolParserException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProtocolParserException(String message) {
		super(message);
	}

	public ProtocolParserException(String message, Throwable cause) {
		super(message, cause);
	}
}
