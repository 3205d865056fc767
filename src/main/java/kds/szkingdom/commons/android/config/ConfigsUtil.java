package kds.szkingdom.commons.android.config;

import java.util.List;
import java.util.Map;

/**
 * Lookups in the function config.
 */
public class ConfigsUtil {

	/** The position of the bottom tab with this functionCode in KDS_Common_Tabbar, or -1. */
	public static int getMainBottomConfigIndex(String functionCode) {
		List<Map<String, String>> tabs = JsonConfigsParser.getJsonConfigInfo(
				OtherPageConfigsManager.getInstance().getConfig(), "KDS_Common_Tabbar", new String[] { "functionCode" });
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).get("functionCode").equals(functionCode)) {
				return i;
			}
		}
		return -1;
	}
}
