/*
 * Chrome client wrapper holding a replaceable delegate; the setter overwrites any earlier one and
 * accepts null.
 */
package com.tencent.smtt.export.external.wrapper;

import com.tencent.smtt.export.external.webview.WebChromeClient2;

public class WebChromeClientWrapper implements WebChromeClient2
{
	protected WebChromeClient2 mWebChromeClient;

	public void setWebChromeClient(WebChromeClient2 webChomeClient)
	{
		mWebChromeClient = webChomeClient;
	}
}
