/*
 * Sends user, list type, page, count and app id as a UTF-8 JSON body and maps each groups element
 * to a GroupInfoEntity whose eleven fields are copied as strings with optString. After the list is
 * stored, resp_count is set to its size.
 */
package com.fennovik.common.protocol.tougu;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.common.protocol.tougu.entity.GroupInfoEntity;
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
 * 投顾组合列表：{"errCode","errMsg","groups":[{组合}]}
 */
public class GroupInfoProtocolCoder extends AProtocolCoder<GroupInfoProtocol> {

	@Override
	protected byte[] encode(GroupInfoProtocol p) {
		JsonBuilder json = new JsonBuilder();
		json.put("userId", p.req_userId);
		json.put("type", p.req_type);
		json.put("page", p.req_page);
		json.put("count", p.req_count);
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
	protected void decode(GroupInfoProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("GroupInfoProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			// Each element must be a JSON object; getJSONObject throws otherwise and the whole
			// decode fails before setList or resp_count change.
			JSONArray rows = JsonRows.rows(json, "groups");
			List<GroupInfoEntity> list = new ArrayList<GroupInfoEntity>();
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				GroupInfoEntity e = new GroupInfoEntity();
				e.setId(row.optString("id"));
				e.setName(row.optString("name"));
				e.setCreateTime(row.optString("createTime"));
				// Numeric-looking values such as gzrs and totalIncomeRate stay strings; optString
				// turns a JSON number like 12.5 into "12.5".
				e.setGzrs(row.optString("gzrs"));
				e.setNetWorth(row.optString("netWorth"));
				e.setSfgz(row.optString("sfgz"));
				e.setTotalIncomeRate(row.optString("totalIncomeRate"));
				e.setUserID(row.optString("userID"));
				e.setStrnickName(row.optString("strnickName"));
				e.setStravSmall(row.optString("stravSmall"));
				e.setUpdateTime(row.optString("updateTime"));
				list.add(e);
			}
			p.setList(list);
			// Counts rows on this page, not a server total: three groups give 3, an empty array
			// gives 0.
			p.resp_count = list.size();
		} catch (JSONException e) {
			// serverErrCode and serverMsg may already be set from this reply when this is thrown.
			throw new ProtocolParserException("GroupInfoProtocol decode failed", e);
		}
	}
}
