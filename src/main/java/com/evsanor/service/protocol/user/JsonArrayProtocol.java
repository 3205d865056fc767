/*
 * Sends device and app IDs and keeps the whole reply as a JSONArray in resp_jsonArray for the
 * caller to read.
 */
package com.evsanor.service.protocol.user;

import com.fennovik.common.protocol.AProtocol;

import org.json.JSONArray;

public class JsonArrayProtocol extends AProtocol {
    // protocol request params
    public String req_deviceId;
    public String req_appId;

    // protocol response params
    public JSONArray resp_jsonArray;

    protected JsonArrayProtocol() {
        super(null, false);
    }

}
