/*
 * Records usage locally in preferences. It counts events, keeps the last value of valued events,
 * stores user data tags in a second file, and adds up foreground time between onResume and
 * onPause. Page start and end are passed to the page tracker only once StatisticAgent.application
 * is set, and are logged either way. The resume time is a single static shared by all callers, so
 * onResume and onPause are expected in pairs.
 */
package com.fennovik.android.phone;

import android.app.Activity;
import android.content.Context;

import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.commons.log.Logger2;
import com.jalvirex.analytics.PageTracker;
import com.jalvirex.analytics.StatisticAgent;

import java.util.Map;

/**
 * 行为统计：功能点击等事件按事件号计数（记在偏好 kds_agent_events 里），带值的事件记下最近的
 * 值，页面的进入和离开交给统计 SDK 的页面流水（SDK 已初始化时），主界面的使用时长按次累计。
 */
public class KdsAgentMgr {
	private static final String TAG = "KdsAgentMgr";
	private static final String PNAME_EVENTS = "kds_agent_events";
	private static final String PNAME_USER = "kds_agent_user";
	private static final String KEY_USE_TIME = "use_time_ms";

	private static long mResumeTime = 0;

	/** 一次事件（如 "mode_wo_KDS_ZiXuan"）。 */
	public static void onEvent(Context context, String eventId) {
		// Read, increment, write: the first call stores 1, and a stored 4 becomes 5.
		int count = SharedPreferenceUtils.getPreference(PNAME_EVENTS, eventId, 0);
		SharedPreferenceUtils.setPreference(PNAME_EVENTS, eventId, count + 1);
		Logger2.d(TAG, "event " + eventId + " #" + (count + 1));
	}

	/** 带属性和数值的事件（如设置的刷新间隔）：计数并记下最近的数值。 */
	public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
		onEvent(context, eventId);
		// The value overwrites the previous one under eventId + "_value". attributes are only
		// logged.
		SharedPreferenceUtils.setPreference(PNAME_EVENTS, eventId + "_value", value);
		Logger2.d(TAG, "event " + eventId + " " + attributes + " = " + value);
	}

	/** 进入页面。 */
	public static void onPageStart(String pageName) {
		if (StatisticAgent.application != null) {
			PageTracker.getInstance(StatisticAgent.application).visitPage2(pageName);
		}
		Logger2.d(TAG, "page start " + pageName);
	}

	/** 离开页面。 */
	public static void onPageEnd(String pageName) {
		if (StatisticAgent.application != null) {
			PageTracker.getInstance(StatisticAgent.application).finishPageVisit();
		}
		Logger2.d(TAG, "page end " + pageName);
	}

	/** 主界面回到前台：开始计时。 */
	public static void onResume(Activity activity) {
		// A second onResume before onPause restarts the measurement, and the earlier span is not
		// counted.
		mResumeTime = System.currentTimeMillis();
	}

	/** 主界面离开前台：累计这次的使用时长。 */
	public static void onPause(Activity activity) {
		// The guard ignores a pause with no resume, and resetting to 0 makes a repeated onPause
		// add nothing. For example, a resume at 10 000 ms and a pause at 15 000 ms add 5 000 to
		// use_time_ms.
		if (mResumeTime > 0) {
			long used = SharedPreferenceUtils.getPreference(PNAME_EVENTS, KEY_USE_TIME, 0L);
			SharedPreferenceUtils.setPreference(PNAME_EVENTS, KEY_USE_TIME,
					used + System.currentTimeMillis() - mResumeTime);
			mResumeTime = 0;
		}
	}

	/** 用户资料（如登录的手机号），按标记记下。 */
	public static void onUserDataEvent(Context context, String tag, String value) {
		SharedPreferenceUtils.setPreference(PNAME_USER, tag, value);
		// Only the tag is logged, not the value.
		Logger2.d(TAG, "user data " + tag);
	}
}
