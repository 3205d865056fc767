package com.fennovik.commons.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object for request bodies, filled with put calls that do not throw: a value JSON cannot
 * hold (a null name, NaN) is left out.
 */
public class JsonBuilder extends JSONObject {

	public JsonBuilder() {
		super();
	}

	public JsonBuilder(String json) throws JSONException {
		super(json);
	}

	@Override
	public JsonBuilder put(String name, boolean value) {
		try {
			super.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public JsonBuilder put(String name, double value) {
		try {
			super.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public JsonBuilder put(String name, int value) {
		try {
			super.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public JsonBuilder put(String name, long value) {
		try {
			super.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public JsonBuilder put(String name, Object value) {
		try {
			super.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
}
