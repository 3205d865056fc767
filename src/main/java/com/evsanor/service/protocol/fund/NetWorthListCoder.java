/*
 * Codes the net-worth list exchange by hand. The request body comes from an empty RequestCoder,
 * and the response JSON is read into a list of NetWorthEntity objects that is set on the protocol.
 * decode casts its argument to NetWorthListProtocol, so this coder fits only that protocol.
 */
package com.evsanor.service.protocol.fund;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.RequestCoder;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.evsanor.service.protocol.fund.entity.NetWorthEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 净值列表：请求不带参数，应答 {"errCode","errMsg","list":[{"closePrice","dayNetWorth","hsDate","syDate"}]}
 */
public class NetWorthListCoder extends AProtocolCoder {

    @Override
    protected byte[] encode(AProtocol p) {
        return new RequestCoder().getData();
    }

    @Override
    protected void decode(AProtocol p) throws ProtocolParserException {
        NetWorthListProtocol protocol = (NetWorthListProtocol) p;
        ResponseDecoder decoder = new ResponseDecoder(protocol.getReceiveData());
        String result = decoder.getString();
        // An empty response leaves the protocol's list and error fields as they were.
        if (StringUtils.isEmpty(result)) {
            return;
        }
        Logger2.d("NetMsgEncodeDecode", "decode >>> result = " + result);
        try {
            JSONObject json = new JSONObject(result);
            // A missing errCode reads as 0 and a missing errMsg as an empty string.
            protocol.serverErrCode = json.optInt("errCode");
            protocol.serverMsg = json.optString("errMsg");
            JSONArray rows = json.optJSONArray("list");
            List<NetWorthEntity> list = new ArrayList<NetWorthEntity>();
            // A missing or non-array list gives an empty list rather than null, while a row that
            // is not an object throws JSONException.
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                NetWorthEntity entity = new NetWorthEntity();
                // Each value is kept as text: missing keys become empty strings and numbers become
                // their string form, so 1.5 gives "1.5".
                entity.setClosePrice(row.optString("closePrice"));
                entity.setDayNetWorth(row.optString("dayNetWorth"));
                entity.setHsDate(row.optString("hsDate"));
                entity.setSyDate(row.optString("syDate"));
                list.add(entity);
            }
            // The list is replaced only after every row has parsed, so a failing row leaves the
            // previous list in place.
            protocol.setList(list);
        } catch (JSONException e) {
            throw new ProtocolParserException("NetWorthListProtocol decode failed", e);
        }
    }
}
