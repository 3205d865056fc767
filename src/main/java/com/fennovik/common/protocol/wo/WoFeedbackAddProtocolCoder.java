/*
 * Serializes a feedback submission into a UTF-8 JSON request body and reads the server's reply
 * back into the same protocol object. encode copies ten request fields into one JSON object.
 * decode reads the reply text through ResponseDecoder and fills the error code, message and reply
 * content, and it turns an unparseable reply into a client-side error.
 */
package com.fennovik.common.protocol.wo;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonParams;
import com.fennovik.commons.text.StringUtils;
import com.fennovik.commons.log.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class WoFeedbackAddProtocolCoder extends AProtocolCoder<WoFeedbackAddProtocol> {

	public WoFeedbackAddProtocolCoder(){
		
	}
	@Override
	protected byte[] encode(WoFeedbackAddProtocol protocol) {
		
		JsonParams params = new JsonParams();
		params.put("device_id", protocol.req_deviceId);		//设备id
		params.put("appid", protocol.req_appId);			//appid
		params.put("feedback", protocol.req_feedback);		//反馈内容
		params.put("phone_model", protocol.req_phoneModel);	//手机型号
		params.put("os_type", protocol.req_osType);			//手机平台
		params.put("os_version", protocol.req_osVersion); 	//系统版本
		params.put("app_type", protocol.req_appType);		//应用类型
		params.put("app_version", protocol.req_appVersion);	//应用版本号
		params.put("phone_number", protocol.req_phoneNumber);//手机号
		params.put("QQ_number", protocol.req_qqNumber); 	//QQ号

		// This array is returned only if the UTF-8 conversion throws, and then the body is 1024
		// zero bytes instead of the JSON text.
		byte[] data = new byte[1024];
		try {
			data = params.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {	
			e1.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(WoFeedbackAddProtocol protocol)
			throws ProtocolParserException {
		/**
		 * 数据解析
		 */
		ResponseDecoder decoder = new ResponseDecoder(protocol.getReceiveData());
		String result = decoder.getString();
		
		// An empty reply leaves every response field of the protocol as it was.
		if (!StringUtils.isEmpty(result)){
			Logger2.d("NetMsgEncodeDecode", "decode >>> result = " + result);
			JSONObject object;
			try {
				object = new JSONObject(result);
				// getInt and getString throw when a key is absent, so a reply missing any of these
				// three keys falls to the catch below and gets code -1.
				protocol.serverErrCode = object.getInt("errCode");
				protocol.serverMsg = object.getString("errMsg");
				protocol.resp_replyContent = object.getString("reply_content");
			} catch (JSONException e) {
				e.printStackTrace();	
				protocol.serverErrCode = -1;//作为客户端错误提示
				protocol.serverMsg = "网络请求失败！";
			}
		}
	}
	
}
