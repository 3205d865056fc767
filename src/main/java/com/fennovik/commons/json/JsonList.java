package com.fennovik.commons.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array that can be built item by item or read back from its text.
 */
public class JsonList extends JSONArray {

	public JsonList() {
		super();
	}

	public JsonList(String json) throws JSONException {
		super(json);
	}
}
