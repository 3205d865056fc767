package kds.szkingdom.commons.android.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.commons.io.file.AssetReader;
import com.fennovik.commons.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import custom.szkingdom2014.android.phone.R;
import kds.szkingdom.commons.android.config.JsonConfigsParser;

/**
 * The app's skins. Each skin is a folder in the assets, themeFolder/&lt;SKIN_KEY&gt;/, holding
 * "config" (JSON: SkinName, SkinKey, JiaoYiSkin) and "color" (JSON: colour name to "#RRGGBB" or
 * "#AARRGGBB"). Screens ask for colours by name; the chosen skin is kept in the preferences.
 * After a skin switch, updateCurSkin tells the registered listeners.
 */
public class SkinManager {
	private static final String THEME_FOLDER = "themeFolder";
	private static final String PREFS_NAME = "kds_skin";
	private static final String KEY_CUR_SKIN = "curSkinType";

	private static SkinManager mInstance;
	private static final List<OnSkinChangeListener> listeners = new ArrayList<OnSkinChangeListener>();
	private static boolean isNotifying = false;

	private final Context mContext;
	private String curSkinType;
	private final Map<String, Map<String, Integer>> colorTables = new HashMap<String, Map<String, Integer>>();

	public interface OnSkinChangeListener {
		void onSkinChanged(String skinType);
	}

	private SkinManager(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		SharedPreferences sp = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		curSkinType = sp.getString(KEY_CUR_SKIN, mContext.getString(R.string.commons_default_skin_type));
	}

	public static synchronized SkinManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SkinManager(context);
		}
		return mInstance;
	}

	private static SkinManager getInstance() {
		return getInstance(OriginalContext.getContext());
	}

	public static String getCurSkinType() {
		return getInstance().curSkinType;
	}

	/** Makes skinType the current skin and keeps the choice. Listeners hear of it on updateCurSkin. */
	public static void setCurSkinType(String skinType) {
		SkinManager manager = getInstance();
		if (TextUtils.isEmpty(skinType)) {
			return;
		}
		manager.curSkinType = skinType;
		manager.mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_CUR_SKIN, skinType).commit();
	}

	/**
	 * Loads the colours of the current skin again and tells every listener. A listener that
	 * changes the skin from inside onSkinChanged gets its colours, but starts no second round of
	 * calls.
	 */
	public void updateCurSkin() {
		colorTables.remove(curSkinType);
		getColorTable(curSkinType);
		if (isNotifying) {
			return;
		}
		isNotifying = true;
		try {
			List<OnSkinChangeListener> copy;
			synchronized (listeners) {
				copy = new ArrayList<OnSkinChangeListener>(listeners);
			}
			for (OnSkinChangeListener listener : copy) {
				listener.onSkinChanged(curSkinType);
			}
		} finally {
			isNotifying = false;
		}
	}

	public static void setOnSkinChangeListener(OnSkinChangeListener listener) {
		synchronized (listeners) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public static void removeOnSkinChangeListener(OnSkinChangeListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** The colour of this name in the current skin; black when the skin does not define it. */
	public static int getColor(String name) {
		return getColor(name, Color.BLACK);
	}

	/** The colour of this name in the current skin, or defColor when the skin does not define it. */
	public static int getColor(String name, int defColor) {
		SkinManager manager = getInstance();
		Integer color = manager.getColorTable(manager.curSkinType).get(name);
		if (color == null) {
			Logger2.d("SkinManager", "skin " + manager.curSkinType + " has no colour " + name);
			return defColor;
		}
		return color;
	}

	/** Every skin in the assets that has a config, with its display name and key. */
	public static List<ThemeInfo> getThemeList(Context context) {
		List<ThemeInfo> themes = new ArrayList<ThemeInfo>();
		String[] folders;
		try {
			folders = context.getAssets().list(THEME_FOLDER);
		} catch (java.io.IOException e) {
			return themes;
		}
		if (folders == null) {
			return themes;
		}
		List<String> seen = new ArrayList<String>();
		for (String entry : folders) {
			// some asset managers list the files below the folders too ("BLACK_SKIN/config"): the skin is the folder
			String folder = entry.indexOf('/') > 0 ? entry.substring(0, entry.indexOf('/')) : entry;
			if (seen.contains(folder)) {
				continue;
			}
			seen.add(folder);
			String config = AssetReader.readString(context, THEME_FOLDER + "/" + folder + "/config");
			if (config == null) {
				continue;
			}
			ThemeInfo info = new ThemeInfo();
			info.SkinName = JsonConfigsParser.getSimpleJson(config, "SkinName");
			info.SkinKey = folder;
			themes.add(info);
		}
		return themes;
	}

	/** The skin name the H5 trade pages know for the current skin (JiaoYiSkin in its config). */
	public static String getJiaoYiSkin(Context context) {
		String config = AssetReader.readString(context, THEME_FOLDER + "/" + getCurSkinType() + "/config");
		return JsonConfigsParser.getSimpleJson(config, "JiaoYiSkin");
	}

	private synchronized Map<String, Integer> getColorTable(String skinType) {
		Map<String, Integer> table = colorTables.get(skinType);
		if (table != null) {
			return table;
		}
		table = new HashMap<String, Integer>();
		String text = AssetReader.readString(mContext, THEME_FOLDER + "/" + skinType + "/color");
		if (text != null) {
			try {
				JSONObject json = new JSONObject(text);
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					try {
						table.put(key, Color.parseColor(json.getString(key).trim()));
					} catch (IllegalArgumentException e) {
						Logger2.e("SkinManager", "bad colour " + key + " in skin " + skinType);
					}
				}
			} catch (JSONException e) {
				Logger2.e("SkinManager", "bad colour file of skin " + skinType);
			}
		}
		colorTables.put(skinType, table);
		return table;
	}
}
