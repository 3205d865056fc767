package com.fennovik.commons.d;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL helper: bT makes a text (such as a server address) safe to stand as one segment of a URL
 * path.
 */
public class f {

	public static String bT(String text) {
		if (text == null) {
			return "";
		}
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
