package com.fennovik.common.protocol.hq;

/**
 * 期货 K 线与行情：与 HQKXProtocol 相同，K 线另带均线 4、5
 */
public class HQQHKXZHProtocol extends HQKXProtocol {

	//RESP
	public int[] resp_nMA4_s;	// 均线 4
	public int[] resp_nMA5_s;	// 均线 5

	public HQQHKXZHProtocol(String strTitle, int cmdVersion) {
		super(strTitle, cmdVersion);
	}

}
