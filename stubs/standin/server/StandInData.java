/*
 * Stand-in for the app's servers: the made-up data they answer from (stocks.json next to this
 * class, loaded from the class path; station, release, notices, params and stocks with prices).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public final class StandInData {

	static final String FILE = "stocks.json";
	/** Where the data files lie in the source tree, used when the class path does not carry them. */
	static final String SOURCE_DIR = "stubs/standin/server/";

	private static JsonObject data;

	private StandInData() {
	}

	public static synchronized JsonObject get() {
		if (data == null) {
			data = load(FILE);
		}
		return data;
	}

	/** A JSON data file of the server stand-ins, next to this class. */
	static JsonObject load(String file) {
		InputStream in = StandInData.class.getResourceAsStream(file);
		try {
			if (in == null) {
				in = new FileInputStream(new File(SOURCE_DIR + file));
			}
			Reader reader = new InputStreamReader(in, AppServer.UTF8);
			try {
				return JsonParser.parseReader(reader).getAsJsonObject();
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("stand-in data " + file + " not found", e);
		}
	}

	public static JsonObject station() {
		return get().getAsJsonObject("station");
	}

	public static List<JsonObject> stocks() {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : get().getAsJsonArray("stocks")) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	/** The stock with this code (and market, when marketId >= 0), or null. */
	public static JsonObject stock(String code, int marketId) {
		for (JsonObject s : stocks()) {
			if (s.get("code").getAsString().equals(code)
					&& (marketId < 0 || s.get("marketId").getAsInt() == marketId)) {
				return s;
			}
		}
		return null;
	}

	public static JsonArray array(String key) {
		JsonArray a = get().getAsJsonArray(key);
		return a == null ? new JsonArray() : a;
	}

	public static String string(String key) {
		JsonElement e = get().get(key);
		return e == null ? "" : e.getAsString();
	}
}
