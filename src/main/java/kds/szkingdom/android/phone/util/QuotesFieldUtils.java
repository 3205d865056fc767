package kds.szkingdom.android.phone.util;

/**
 * Units of quote fields by market.
 */
public class QuotesFieldUtils {
	/** Market ids of the Hong Kong markets (the HK Connect lists and the main board). */
	private static final int[] HK_MARKETS = { 32, 33, 67 };

	/** The unit after a volume: Hong Kong volumes count shares, the other markets lots of 100 (手). */
	public static String getStockVolumeUnit(int marketId) {
		for (int hk : HK_MARKETS) {
			if (marketId == hk) {
				return "股";
			}
		}
		return "手";
	}
}
