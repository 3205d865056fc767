package kds.szkingdom.commons.android.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the function config JSON. The config is one object whose keys are section names
 * (KDS_Common_Tabbar, KDS_Me_FunctionList, ...); each section is an array of items, and an item
 * is an object of text fields (functionCode, simpleName, traditionalName, iconUrlNor, webUrl,
 * ...). A functionCode may itself name another section that holds the item's sub items.
 */
public class JsonConfigsParser {

	/**
	 * The items of a section, in config order, each as a map of all its fields. The keys asked for
	 * are always present (as "" when the item lacks them). An empty list when the config or the
	 * section is missing.
	 */
	public static List<Map<String, String>> getJsonConfigInfo(String configJson, String section, String[] keys) {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		if (configJson == null || section == null) {
			return items;
		}
		try {
			JSONArray array = new JSONObject(configJson).optJSONArray(section);
			if (array == null) {
				return items;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item == null) {
					continue;
				}
				Map<String, String> map = new HashMap<String, String>();
				Iterator<String> names = item.keys();
				while (names.hasNext()) {
					String name = names.next();
					map.put(name, item.optString(name));
				}
				if (keys != null) {
					for (String key : keys) {
						if (!map.containsKey(key)) {
							map.put(key, "");
						}
					}
				}
				items.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}

	/** The top-level text value of key in the JSON object, or "" when it is missing. */
	public static String getSimpleJson(String json, String key) {
		if (json == null) {
			return "";
		}
		try {
			return new JSONObject(json).optString(key);
		} catch (JSONException e) {
			return "";
		}
	}
}
