/*
 * Client contract for a web view: error codes running consecutively from -1 to -16, and two
 * callbacks, one that may return a response for a requested URL and one that receives a load
 * failure with its code, description and URL.
 */
package com.tencent.smtt.export.external.webview;

public interface WebViewClient2
{

	public static final int ERROR_UNKNOWN = -1;
	public static final int ERROR_HOST_LOOKUP = -2;
	public static final int ERROR_UNSUPPORTED_AUTH_SCHEME = -3;
	public static final int ERROR_AUTHENTICATION = -4;
	public static final int ERROR_PROXY_AUTHENTICATION = -5;
	public static final int ERROR_CONNECT = -6;
	public static final int ERROR_IO = -7;
	public static final int ERROR_TIMEOUT = -8;
	public static final int ERROR_REDIRECT_LOOP = -9;
	public static final int ERROR_UNSUPPORTED_SCHEME = -10;
	public static final int ERROR_FAILED_SSL_HANDSHAKE = -11;
	public static final int ERROR_BAD_URL = -12;
	public static final int ERROR_FILE = -13;
	public static final int ERROR_FILE_NOT_FOUND = -14;
	public static final int ERROR_TOO_MANY_REQUESTS = -15;
	/**
	 * Unlike the other codes it lacks the ERROR_ prefix, but it continues the same negative
	 * sequence.
	 */
	public static final int INTERCEPT_BY_ISP = -16;

	public WebResourceResponse shouldInterceptRequest(WebView2 webView, String url);

	public void onReceivedError(WebView2 webView, int errorCode, String description, String failingUrl);

}
