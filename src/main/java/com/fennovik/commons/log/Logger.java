package com.fennovik.commons.log;

/**
 * Log of the protocol coders; writes through Logger2.
 */
public class Logger {

	public static void d(String tag, String msg) {
		Logger2.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Logger2.e(tag, msg);
	}
}
