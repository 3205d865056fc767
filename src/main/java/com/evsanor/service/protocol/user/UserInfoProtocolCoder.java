package com.evsanor.service.protocol.user;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonParams;
import com.fennovik.commons.log.Logger;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoProtocolCoder extends AProtocolCoder {
    @Override
    protected byte[] encode(AProtocol theProtocol) {
        return toJsonBytes((UserInfoProtocol)theProtocol);
    }

    /**
     * The body holds one key, "userId", taken from req_userId.
     */
    protected byte[] toJsonBytes(UserInfoProtocol protocol){
        JsonParams body = new JsonParams();
        body.put("userId", protocol.req_userId);
        byte[] data = new byte[1024];
        try {
            data = body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.d("WoUserInfoSelectProtocolCoder", "encode >>> result = " + body.toString());
        return data;
    }

    @Override
    protected void decode(AProtocol theProtocol) throws ProtocolParserException {
        parseResponse((UserInfoProtocol)theProtocol);
    }

    protected void parseResponse(UserInfoProtocol protocol) throws ProtocolParserException {
        ResponseDecoder decoder = new ResponseDecoder(protocol.getReceiveData());
        String body = decoder.getString();
        Logger.d("WoUserInfoSelectProtocolCoder", "decode >>> result body = " + body);
        try {
            // message and status are read before "result". If "result" is missing from an error
            // reply, those two keep their values and every other response field is left unchanged.
            JSONObject jsonBody = new JSONObject(body);
            protocol.resp_message = jsonBody.optString("message");
            protocol.resp_status = jsonBody.optInt("status");
            JSONObject result = jsonBody.getJSONObject("result");
            // optInt and optString give 0 and "" for missing keys, so an incomplete result does
            // not throw.
            protocol.resp_returnCode = result.optInt("returnCode");
            protocol.resp_level = result.optString("level");
            protocol.resp_name = result.optString("name");
            protocol.resp_fundId = result.optString("fundId");
            protocol.resp_userId = result.optString("userId");
            protocol.resp_mobileId = result.optString("mobileId");
            protocol.resp_avatar = result.optString("avatar");
        } catch (JSONException e) {
            e.printStackTrace();
            // An error reply keeps its status and message for the caller; a body that is not JSON,
            // or a success without its result, is a parse error.
            if (protocol.resp_status == 0) {
                throw new ProtocolParserException(e.getMessage());
            }
        }
    }
}
