/*
 * Holds the request ids and the raw feedback array for the feedback-history call. The constructor
 * marks it as JSON and sets the endpoint path, and the coder fills resp_jsonArray.
 */
package com.fennovik.common.protocol.wo;

import com.fennovik.common.protocol.AProtocol;

import org.json.JSONArray;

/**
 * 用户反馈记录查询：{"errCode","errMsg","feedbacks":[{"FEEDBACK_CONTENT","FEEDBACK_TIME","REPLY_CONTENT","REPLY_OPERATOR","REPLY_TIME"}]}
 */
public class WoFeedbackSelectProtocol extends AProtocol {

	//REQ
	public String req_deviceId;	// 设备id
	public String req_appId;	// appid

	//RESP
	public JSONArray resp_jsonArray;	// 反馈记录

	public WoFeedbackSelectProtocol(String id) {
		super(id, false);
		isJson = true;
		subFunUrl = "/api/feedback/select/";
	}

}
