package kds.szkingdom.android.phone.util;

import com.fennovik.common.android.base.data.SharedPreferenceUtils;

/**
 * The user's five K-line moving averages: the period of each (DayET) and whether it is drawn
 * (DayLine). getData loads them from the preferences KNAME_KLINE_MGR that the moving-average
 * setting screen writes (ET_1..ET_5, KEY_1..KEY_5).
 */
public class KlineStateMgr {
	private static final String KNAME = "KNAME_KLINE_MGR";
	private static final String[] KEY_ET = { "ET_1", "ET_2", "ET_3", "ET_4", "ET_5" };
	private static final String[] KEY_LINE = { "KEY_1", "KEY_2", "KEY_3", "KEY_4", "KEY_5" };
	private static final String[] DEFAULT_ET = { "5", "10", "30", "40", "60" };
	private static final boolean[] DEFAULT_LINE = { true, true, true, false, false };

	private static KlineStateMgr mInstance;

	public String[] DayET = DEFAULT_ET.clone();
	public boolean[] DayLine = DEFAULT_LINE.clone();

	public static synchronized KlineStateMgr getInstance() {
		if (mInstance == null) {
			mInstance = new KlineStateMgr();
			mInstance.getData();
		}
		return mInstance;
	}

	/** Reads the saved periods and switches; unsaved ones keep the defaults 5, 10, 30 (on) and 40, 60 (off). */
	public void getData() {
		for (int i = 0; i < DayET.length; i++) {
			DayET[i] = SharedPreferenceUtils.getPreference(KNAME, KEY_ET[i], DEFAULT_ET[i]);
			DayLine[i] = SharedPreferenceUtils.getPreference(KNAME, KEY_LINE[i], DEFAULT_LINE[i]);
		}
	}

	public boolean getDayLineState_1() {
		return DayLine[0];
	}

	public boolean getDayLineState_2() {
		return DayLine[1];
	}

	public boolean getDayLineState_3() {
		return DayLine[2];
	}

	public boolean getDayLineState_4() {
		return DayLine[3];
	}

	public boolean getDayLineState_5() {
		return DayLine[4];
	}

	public String get_et_1() {
		return DayET[0];
	}

	public String get_et_2() {
		return DayET[1];
	}

	public String get_et_3() {
		return DayET[2];
	}

	public String get_et_4() {
		return DayET[3];
	}

	public String get_et_5() {
		return DayET[4];
	}
}
