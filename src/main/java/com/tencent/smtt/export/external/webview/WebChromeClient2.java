/*
 * Interface whose only member is a nested callback type with one no-argument method.
 */
package com.tencent.smtt.export.external.webview;

public interface WebChromeClient2
{

	public static interface CustomViewCallback
	{
		public void onCustomViewHidden();
	}
}
