/*
 * Abstract adapter whose constructor stores the given client, which may be null, in the inherited
 * delegate field.
 */
package com.tencent.smtt.export.external.client;

import com.tencent.smtt.export.external.constants.FrameLoadType;

public abstract class WebViewClientExtAdapter extends BaseWebViewClient
{
	public WebViewClientExtAdapter(FrameLoadType client)
	{
		mWebViewClientExt = client;
	}
}
