/*
 * Sends the group and app id as a UTF-8 JSON body and maps each element of the reply's groups
 * array to a GroupInfoDetailEntity holding id, name, idea and sfyc, all read with optString.
 */
package com.fennovik.common.protocol.tougu;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.common.protocol.tougu.entity.GroupInfoDetailEntity;
import com.fennovik.common.protocol.util.JsonRows;
import com.fennovik.commons.json.JsonBuilder;
import com.fennovik.commons.log.Logger2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投顾组合信息：{"errCode","errMsg","groups":[{"id","name","idea","sfyc"}]}
 */
public class GroupInfoDetailProtocolCoder extends AProtocolCoder<GroupInfoDetailProtocol> {

	@Override
	protected byte[] encode(GroupInfoDetailProtocol p) {
		JsonBuilder json = new JsonBuilder();
		json.put("groupId", p.req_groupId);
		json.put("appId", p.req_appId);
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(GroupInfoDetailProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("GroupInfoDetailProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			// These are assigned before any row is read, so they keep the reply's values even when
			// a later row makes decoding fail.
			p.serverMsg = json.optString("errMsg");
			JSONArray rows = JsonRows.rows(json, "groups");
			List<GroupInfoDetailEntity> list = new ArrayList<GroupInfoDetailEntity>();
			for (int i = 0; i < rows.length(); i++) {
				// An element that is not a JSON object throws here and fails the decode; no
				// partial list is stored because setList runs after the loop.
				JSONObject row = rows.getJSONObject(i);
				GroupInfoDetailEntity e = new GroupInfoDetailEntity();
				e.setId(row.optString("id"));
				e.setName(row.optString("name"));
				e.setIdea(row.optString("idea"));
				// A missing sfyc becomes an empty string, the same as any other absent key.
				e.setSfyc(row.optString("sfyc"));
				list.add(e);
			}
			p.setList(list);
		} catch (JSONException e) {
			throw new ProtocolParserException("GroupInfoDetailProtocol decode failed", e);
		}
	}
}
