package com.fennovik.stocknews.channel;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennovik.common.android.base.OriginalContext;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's news channels and the other channels, kept as JSON in the shared preferences named by
 * the cache key. Until the user edits them, the defaults (filled from the channel config) apply.
 */
public class ChannelManager {

	public static final List<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
	public static final List<ChannelItem> defaultOtherChannels = new ArrayList<ChannelItem>();

	private static final String KEY_USER = "userChannels";
	private static final String KEY_OTHER = "otherChannels";
	private static final Map<String, ChannelManager> instances = new HashMap<String, ChannelManager>();

	private final SharedPreferences preferences;
	private final Gson gson = new Gson();

	private ChannelManager(String cacheKey) {
		preferences = OriginalContext.getContext().getSharedPreferences(cacheKey, Context.MODE_PRIVATE);
	}

	public static synchronized ChannelManager getInstance(String cacheKey) {
		ChannelManager manager = instances.get(cacheKey);
		if (manager == null) {
			manager = new ChannelManager(cacheKey);
			instances.put(cacheKey, manager);
		}
		return manager;
	}

	/**
	 * @return an ArrayList, the stored user channels or a copy of the defaults
	 */
	public List<ChannelItem> loadUserChannels() {
		return load(KEY_USER, defaultUserChannels);
	}

	public List<ChannelItem> loadOtherChannels() {
		return load(KEY_OTHER, defaultOtherChannels);
	}

	public void saveUserChannels(List<ChannelItem> channels) {
		save(KEY_USER, channels, 1);
	}

	public void saveOtherChannels(List<ChannelItem> channels) {
		save(KEY_OTHER, channels, 0);
	}

	/**
	 * Forgets the stored user channels, so the defaults apply until the next save.
	 */
	public void clearUserChannels() {
		preferences.edit().remove(KEY_USER).commit();
	}

	private List<ChannelItem> load(String key, List<ChannelItem> defaults) {
		String json = preferences.getString(key, null);
		if (json != null) {
			List<ChannelItem> stored = gson.fromJson(json, new TypeToken<ArrayList<ChannelItem>>() {
			}.getType());
			if (stored != null) {
				return stored;
			}
		}
		return new ArrayList<ChannelItem>(defaults);
	}

	/**
	 * Numbers the channels in their list order and marks them shown (1) or not (0).
	 */
	private void save(String key, List<ChannelItem> channels, int selected) {
		List<ChannelItem> list = channels == null ? new ArrayList<ChannelItem>() : channels;
		for (int i = 0; i < list.size(); i++) {
			list.get(i).orderId = i + 1;
			list.get(i).selected = selected;
		}
		preferences.edit().putString(key, gson.toJson(list)).commit();
	}
}
