package com.fennovik.common.protocol;

/**
 * 协议取值的换算
 */
public class ProtocolUtils {

	/** 港股市场 */
	private static final int[] HK_MARKETS = { 32, 33, 67 };

	/**
	 * 由市场号和证券类型得到界面使用的品种类型（mainType）：
	 * 港股市场的指数（wType 0）为 13，其余港股为 14；
	 * 其他市场 wType 0（指数）为 1，wType 1（A 股）为 0，wType 4（基金）为 9，其余类型号不变
	 * （5 债券，6 回购，7 B 股，8 个股期权……）。
	 */
	public static int getTypeAsMarketIdWType(int marketId, int wType) {
		for (int hk : HK_MARKETS) {
			if (marketId == hk) {
				return wType == 0 ? 13 : 14;
			}
		}
		if (wType == 0) {
			return 1;
		}
		if (wType == 1) {
			return 0;
		}
		if (wType == 4) {
			return 9;
		}
		return wType;
	}
}
