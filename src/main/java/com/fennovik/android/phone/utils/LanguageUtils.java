/*
 * Chooses between Traditional and Simplified Chinese for the UI. getCurLanguage reads a saved
 * preference and falls back to the system locale. setLanguage saves the choice, rewrites the app
 * Resources configuration and then calls every registered listener. The listener list is static
 * and guarded by its own lock, so registration from any instance or thread goes to the same list.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 界面语言：简体中文或繁体中文。选择记在偏好里；切换时改应用资源的语言并通知各个页面。
 */
public class LanguageUtils {
	private static final String PNAME = "kds_language";
	private static final String KEY_LANGUAGE = "cur_language";
	private static final String TRADITIONAL = "zh_TW";
	private static final String SIMPLIFIED = "zh_CN";

	public interface LanguageChangeListener {
		void onLanguageChange();
	}

	/**
	 * Lazily created shared instance. Listener state is static, so it does not matter which
	 * instance a page uses.
	 */
	private static LanguageUtils mInstance;
	/** 各页面登记的监听器（所有实例共用）。 */
	private static final List<LanguageChangeListener> mListeners = new ArrayList<LanguageChangeListener>();

	private LanguageUtils() {
	}

	public LanguageUtils(Context context) {
	}

	public static synchronized LanguageUtils getInstance() {
		if (mInstance == null) {
			mInstance = new LanguageUtils();
		}
		return mInstance;
	}

	/**
	 * 当前语言：Locale.TRADITIONAL_CHINESE 或 Locale.SIMPLIFIED_CHINESE（可以用 == 比较）。
	 * 没有选过时按系统语言（台湾、香港、澳门为繁体）。
	 */
	public static Locale getCurLanguage() {
		// An empty or unknown saved value falls through to the system locale.
		String saved = SharedPreferenceUtils.getPreference(PNAME, KEY_LANGUAGE, "");
		if (TRADITIONAL.equals(saved)) {
			return Locale.TRADITIONAL_CHINESE;
		}
		if (SIMPLIFIED.equals(saved)) {
			return Locale.SIMPLIFIED_CHINESE;
		}
		Locale system = Locale.getDefault();
		String country = system.getCountry();
		// For example, zh_HK gives Traditional, while zh_SG or any non-Chinese system locale gives
		// Simplified.
		if ("zh".equals(system.getLanguage())
				&& ("TW".equals(country) || "HK".equals(country) || "MO".equals(country))) {
			return Locale.TRADITIONAL_CHINESE;
		}
		return Locale.SIMPLIFIED_CHINESE;
	}

	/** 切换语言：记住选择，改应用资源的语言，再通知各页面重新取文字。 */
	public void setLanguage(Locale locale) {
		// Any locale other than TRADITIONAL_CHINESE, null included, is stored and applied as
		// Simplified.
		boolean traditional = Locale.TRADITIONAL_CHINESE.equals(locale);
		SharedPreferenceUtils.setPreference(PNAME, KEY_LANGUAGE, traditional ? TRADITIONAL : SIMPLIFIED);
		Locale target = traditional ? Locale.TRADITIONAL_CHINESE : Locale.SIMPLIFIED_CHINESE;
		Context context = OriginalContext.getContext();
		Resources resources = context.getResources();
		// Works on a copy of the current configuration so only the locale changes; the other
		// settings are passed back unchanged.
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.locale = target;
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		List<LanguageChangeListener> copy;
		synchronized (mListeners) {
			// Listeners are called on a snapshot taken under the lock, so a listener can add or
			// remove itself during the callback without a concurrent-modification error.
			copy = new ArrayList<LanguageChangeListener>(mListeners);
		}
		for (LanguageChangeListener listener : copy) {
			listener.onLanguageChange();
		}
	}

	public void addLanguageChangeListener(LanguageChangeListener listener) {
		synchronized (mListeners) {
			// Null and repeat registrations are ignored, so each listener is called once per
			// change.
			if (listener != null && !mListeners.contains(listener)) {
				mListeners.add(listener);
			}
		}
	}

	public void removeLanguageChangeListener(LanguageChangeListener listener) {
		synchronized (mListeners) {
			mListeners.remove(listener);
		}
	}
}
