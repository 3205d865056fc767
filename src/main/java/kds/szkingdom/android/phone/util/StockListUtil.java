package kds.szkingdom.android.phone.util;

/**
 * Helper type a quote listener keeps a field of; it holds no state of its own.
 */
public class StockListUtil {
}
