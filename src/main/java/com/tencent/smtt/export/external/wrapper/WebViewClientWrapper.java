/*
 * Web view client that forwards each callback to an optional delegate kept in a protected field,
 * and does nothing or returns null when no delegate is set.
 */
package com.tencent.smtt.export.external.wrapper;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.webview.WebResourceResponse;
import com.tencent.smtt.export.external.webview.WebView2;
import com.tencent.smtt.export.external.webview.WebViewClient2;

public abstract class WebViewClientWrapper implements WebViewClient2
{

	protected WebViewClient2 mWebViewClient;

	private boolean mCompatibleOnPageStartedOrFinishedMethod = false;

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView2 webView, String url)
	{
		if (mWebViewClient != null)
			return mWebViewClient.shouldInterceptRequest(webView, url);
		// With no delegate there is no response to give, so null is returned.
		return null;
	}

	/**
	 * Empty hook that subclasses may override; this class never calls it.
	 */
	public void onReceivedErrorCompat(WebView2 webView2, int errorCode, int androidErrorCode, String description, Bitmap favicon)
	{
	}

	@Override
	public void onReceivedError(WebView2 webView, int errorCode, String description, String failingUrl)
	{
		if (mWebViewClient != null)
			mWebViewClient.onReceivedError(webView, errorCode, description, failingUrl);
	}

}
