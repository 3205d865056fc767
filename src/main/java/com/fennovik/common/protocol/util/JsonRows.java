/*
 * Reads a JSON list of row objects column by column. rows fetches the array under a key, and each
 * typed helper builds one output array of the list's length, reading the same key from every row.
 * A missing array, a non-object row or an absent key never throws; it yields an empty array, an
 * empty row, or an empty string or 0.
 */
package com.fennovik.common.protocol.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON 应答中的列表：一个对象数组，每个对象是一行。按列取出为协议的 resp_*[] 数组，
 * 缺少的列取空串或 0。
 */
public class JsonRows {

	/**
	 * 名为 key 的对象数组，没有时为空数组
	 */
	public static JSONArray rows(JSONObject json, String key) {
		JSONArray rows = json.optJSONArray(key);
		return rows == null ? new JSONArray() : rows;
	}

	private static JSONObject row(JSONArray rows, int i) {
		JSONObject row = rows.optJSONObject(i);
		return row == null ? new JSONObject() : row;
	}

	public static String[] strings(JSONArray rows, String key) {
		String[] values = new String[rows.length()];
		for (int i = 0; i < values.length; i++) {
			values[i] = row(rows, i).optString(key);
		}
		return values;
	}

	public static int[] ints(JSONArray rows, String key) {
		int[] values = new int[rows.length()];
		for (int i = 0; i < values.length; i++) {
			values[i] = row(rows, i).optInt(key);
		}
		return values;
	}

	public static long[] longs(JSONArray rows, String key) {
		long[] values = new long[rows.length()];
		for (int i = 0; i < values.length; i++) {
			values[i] = row(rows, i).optLong(key);
		}
		return values;
	}

	public static short[] shorts(JSONArray rows, String key) {
		short[] values = new short[rows.length()];
		for (int i = 0; i < values.length; i++) {
			// The cast keeps only the low 16 bits, so 70000 becomes 4464.
			values[i] = (short) row(rows, i).optInt(key);
		}
		return values;
	}

	public static byte[] bytes(JSONArray rows, String key) {
		byte[] values = new byte[rows.length()];
		for (int i = 0; i < values.length; i++) {
			values[i] = (byte) row(rows, i).optInt(key);
		}
		return values;
	}
}
