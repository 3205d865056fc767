package com.fennovik.commons.json;

import org.json.JSONException;

/**
 * A JSON object (JsonBuilder) that can also be read back from its text.
 */
public class JsonMap extends JsonBuilder {

	public JsonMap() {
		super();
	}

	public JsonMap(String json) throws JSONException {
		super(json);
	}
}
