package com.fennovik.android.phone.config;

import com.fennovik.android.phone.R;
import com.fennovik.common.android.base.Res;

/**
 * 客户端功能开关。
 */
public class KConfigs {

	/** K 线是否按用户设置的均线周期画均线（否则用默认的 5、10、20、60）。 */
	public static boolean hasCustomKlineMA = Res.getBoolean(R.bool.kconfigs_hasCustomKlineMA);
}
