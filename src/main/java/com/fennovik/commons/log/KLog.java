package com.fennovik.commons.log;

/**
 * Short log used by the F10 views; writes through Logger2.
 */
public class KLog {

	public static void d(String tag, String msg) {
		Logger2.d(tag, msg);
	}
}
