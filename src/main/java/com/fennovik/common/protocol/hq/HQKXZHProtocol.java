package com.fennovik.common.protocol.hq;

/**
 * 列表用的 K 线：请求与应答同 HQKXProtocol，resp_sPszCode 为应答的代码
 */
public class HQKXZHProtocol extends HQKXProtocol {

	//RESP
	public String resp_sPszCode;	// 代码

	public HQKXZHProtocol(String strTitle, int cmdVersion) {
		super(strTitle, cmdVersion);
	}

}
