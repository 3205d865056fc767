/*
 * Carries four request strings for the list call and declares no response fields; the constructor
 * passes false as AProtocol's second argument and flags JSON.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * 消息列表查询（公告、时点）
 */
public class GYShiDianAndNoticeListProtocol extends AProtocol {

	//REQ
	public String req_typeCode;	// 消息类型
	public String req_begin;	// 起始时间
	public String req_start;	// 起始位置
	public String req_num;	// 条数

	public GYShiDianAndNoticeListProtocol(String id) {
		super(id, false);
		isJson = true;
		subFunUrl = "/api/msg-service/get_notice_list";
	}

}
