package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * 资讯详情：{"new":{"titleId","title","source","time","content"}}，resp_new 为 "new" 段原文，供缓存
 */
public class ZXDetailProtocol extends AProtocol {

	//RESP
	public String resp_titleId;
	public String resp_title;
	public String resp_source;
	public String resp_time;
	public String resp_content;
	public String resp_new;	// 应答中 "new" 段的 JSON 文本

	public ZXDetailProtocol(String id) {
		super(id, false);
		isJson = true;
		subFunUrl = "/api/news/detail/";
	}

}
