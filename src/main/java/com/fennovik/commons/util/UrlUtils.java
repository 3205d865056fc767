package com.fennovik.commons.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL helper: encodePathSegment makes a text (such as a server address) safe to stand as one segment of a URL
 * path.
 */
public class UrlUtils {

	public static String encodePathSegment(String text) {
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
