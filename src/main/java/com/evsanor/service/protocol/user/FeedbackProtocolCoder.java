/*
 * Turns a FeedbackProtocol into a UTF-8 JSON request body and fills its result fields from the
 * reply. encode and decode only cast and hand off to toJsonBytes and parseResponse, so passing any
 * other protocol type throws ClassCastException. Decoding sets the inherited serverErrCode and
 * serverMsg along with resp_replyContent.
 */
package com.evsanor.service.protocol.user;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonParams;
import com.fennovik.commons.log.Logger;
import com.fennovik.commons.util.StringUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户反馈
 */
public class FeedbackProtocolCoder extends AProtocolCoder {
    @Override
    protected byte[] encode(AProtocol theProtocol) {
        return toJsonBytes((FeedbackProtocol)theProtocol);
    }

    protected byte[] toJsonBytes(FeedbackProtocol protocol){
        JsonParams body = new JsonParams();
        // Wire keys differ from field names, such as req_qqNumber sent as QQ_number, so renaming a
        // key changes what the server receives.
        body.put("device_id", protocol.req_deviceId);
        body.put("appid", protocol.req_appId);
        body.put("feedback", protocol.req_feedback);
        body.put("phone_model", protocol.req_phoneModel);
        body.put("os_type", protocol.req_osType);
        body.put("os_version", protocol.req_osVersion);
        body.put("app_type", protocol.req_appType);
        body.put("app_version", protocol.req_appVersion);
        body.put("phone_number", protocol.req_phoneNumber);
        body.put("QQ_number", protocol.req_qqNumber);
        byte[] data = new byte[1024];
        try {
            data = body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void decode(AProtocol theProtocol) throws ProtocolParserException {
        parseResponse((FeedbackProtocol)theProtocol);
    }

    protected void parseResponse(FeedbackProtocol protocol) throws ProtocolParserException {
        ResponseDecoder decoder = new ResponseDecoder(protocol.getReceiveData());
        String result = decoder.getString();
        // An empty reply skips decoding and leaves every response field as it was.
        if(!StringUtils.isEmpty(result)){
            Logger.d("NetMsgEncodeDecode", "decode >>> result = " + result);
            try {
                JSONObject theResult = new JSONObject(result);
                // getInt and getString throw when a key is missing, so all three keys are
                // required. For example, a reply of {"errCode":0,"errMsg":"ok"} sets the code to
                // 0, then fails on reply_content and ends with code -1.
                protocol.serverErrCode = theResult.getInt("errCode");
                protocol.serverMsg = theResult.getString("errMsg");
                protocol.resp_replyContent = theResult.getString("reply_content");
            } catch (JSONException e) {
                e.printStackTrace();
                // The value -1 and a fixed failure message mark any malformed reply, and the
                // exception is not rethrown to the caller.
                protocol.serverErrCode = -1;
                protocol.serverMsg = "网络请求失败！";
            }
        }
    }
}
