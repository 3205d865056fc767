/*
 * Serialises the token request as a UTF-8 JSON object, then parses the reply's error fields and
 * first token result back into the same protocol instance.
 */
package com.fennovik.common.protocol.personalcenter;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.SimpleJsonObject;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThingsPersonalProtocolCoder extends AProtocolCoder<ThingsPersonalProtocol> {
    @Override
    protected byte[] encode(final ThingsPersonalProtocol protocol) {
        SimpleJsonObject jsONObject = new SimpleJsonObject();
        // Keys match the protocol's request field names one for one.
        jsONObject.put("client_id", protocol.client_id);
        jsONObject.put("client_secret", protocol.client_secret);
        jsONObject.put("provision_key", protocol.provision_key);
        jsONObject.put("grant_type", protocol.grant_type);
        // This buffer is returned only if UTF-8 encoding throws, since a successful getBytes
        // replaces it.
        byte[] txData = new byte[1024];
        try {
            txData = jsONObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return txData;
    }

    @Override
    protected void decode(final ThingsPersonalProtocol protocol) throws ProtocolParserException {
        ResponseDecoder responseDecoder = new ResponseDecoder(protocol.getReceiveData());
        String responseString = responseDecoder.getString();
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // The error fields are read before the results, so they stay set even if parsing the
            // results fails afterwards.
            protocol.resp_error_info = jsonObject.getString("error_info");
            protocol.resp_error_code = jsonObject.getString("error_no");
            // The results value is fetched as a string and parsed again, and only its first
            // element supplies the token fields.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("results"));
            JSONObject jsob = (JSONObject) jsonArray.get(0);
            protocol.resp_refresh_token = jsob.getString("refresh_token");
            protocol.resp_token_type = jsob.getString("token_type");
            protocol.resp_access_token = jsob.getString("access_token");
            protocol.resp_expires_in = jsob.getString("expires_in");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
