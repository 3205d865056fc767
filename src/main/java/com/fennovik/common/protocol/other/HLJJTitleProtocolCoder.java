/*
 * Turns the reply to the title request into an array of hint strings. The request carries no
 * fields, so encoding returns the data of a fresh RequestCoder with nothing written to it.
 */
package com.fennovik.common.protocol.other;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.RequestCoder;
import com.fennovik.common.protocol.coder.ResponseDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HLJJTitleProtocolCoder extends AProtocolCoder<HLJJTitleProtocol> {

	@Override
	protected byte[] encode(final HLJJTitleProtocol protocol) {
		RequestCoder requestCoder = new RequestCoder();
		return requestCoder.getData();
	}

	@Override
	protected void decode(final HLJJTitleProtocol protocol) throws ProtocolParserException {
		ResponseDecoder responseDecoder = new ResponseDecoder(protocol.getReceiveData());
		String responseString = responseDecoder.getString();
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			JSONArray jsonArray = jsonObject.getJSONArray("results");
			// The array is sized from results, so an empty results array yields an empty, non-null
			// titles array.
			protocol.resp_titles = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				// For example, results [{"esp_hint":"A"},{"esp_hint":"B"}] gives resp_titles
				// {"A","B"}, and an element without esp_hint throws JSONException.
				JSONObject jsob = (JSONObject) jsonArray.get(i);
				protocol.resp_titles[i] = jsob.getString("esp_hint");
			}
		} catch (JSONException e) {
			// A malformed reply is logged and reported to the caller as a parse failure.
			e.printStackTrace();
			throw new ProtocolParserException(e.getMessage());
		}
	}
}
