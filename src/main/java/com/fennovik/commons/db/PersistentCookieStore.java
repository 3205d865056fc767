package com.fennovik.commons.db;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cookies the servers set (the login's user_id among them) in a preferences file, so
 * they outlive the process. One entry per cookie name; an expired cookie is no longer returned.
 */
public class PersistentCookieStore {
	private static final String COOKIE_PREFS = "CookiePrefsFile";

	private final SharedPreferences cookiePrefs;

	public PersistentCookieStore(Context context) {
		cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
	}

	/** Stores the cookie under its name, replacing an older one of the same name. */
	public void addCookie(Cookie cookie) {
		JSONObject json = new JSONObject();
		try {
			json.put("name", cookie.getName());
			json.put("value", cookie.getValue());
			json.put("domain", cookie.getDomain());
			json.put("path", cookie.getPath());
			if (cookie.getExpiryDate() != null) {
				json.put("expiry", cookie.getExpiryDate().getTime());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		cookiePrefs.edit().putString(cookie.getName(), json.toString()).commit();
	}

	/** All stored cookies that have not expired. */
	public List<Cookie> getCookies() {
		List<Cookie> cookies = new ArrayList<Cookie>();
		Date now = new Date();
		for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
			Cookie cookie = decodeCookie(String.valueOf(entry.getValue()));
			if (cookie != null && !cookie.isExpired(now)) {
				cookies.add(cookie);
			}
		}
		return cookies;
	}

	/** The value of the stored cookie with this name, or "" when there is none. */
	public String getValue(String name) {
		for (Cookie cookie : getCookies()) {
			if (cookie.getName().equals(name)) {
				return cookie.getValue() == null ? "" : cookie.getValue();
			}
		}
		return "";
	}

	private Cookie decodeCookie(String text) {
		try {
			JSONObject json = new JSONObject(text);
			BasicClientCookie cookie = new BasicClientCookie(json.getString("name"), json.optString("value", null));
			cookie.setDomain(json.optString("domain", null));
			cookie.setPath(json.optString("path", null));
			if (json.has("expiry")) {
				cookie.setExpiryDate(new Date(json.getLong("expiry")));
			}
			return cookie;
		} catch (JSONException e) {
			return null;
		}
	}
}
