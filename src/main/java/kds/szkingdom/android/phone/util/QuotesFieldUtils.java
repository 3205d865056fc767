package kds.szkingdom.android.phone.util;

/**
 * Units of quote fields by market.
 */
public class QuotesFieldUtils {
	/** Market ids of the Hong Kong markets (main board and the HK Connect list). */
	private static final int MARKET_HK = 33;
	private static final int MARKET_HK_CONNECT = 32;

	/** The unit after a volume: Hong Kong volumes count shares, the other markets lots of 100 (手). */
	public static String getStockVolumeUnit(int marketId) {
		if (marketId == MARKET_HK || marketId == MARKET_HK_CONNECT) {
			return "股";
		}
		return "手";
	}
}
