/*
 * Abstract wrapper whose constructor sets the delegate that the inherited callback methods forward
 * to.
 */
package com.tencent.smtt.export.external.wrapper;

import com.tencent.smtt.export.external.webview.WebViewClient2;

public abstract class DefaultWebViewClientWrapper extends WebViewClientWrapper
{

	public DefaultWebViewClientWrapper(WebViewClient2 client)
	{
		mWebViewClient = client;
	}
}
