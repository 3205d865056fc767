/*
 * Abstract error type exposing an integer code and a text description, both supplied by
 * subclasses.
 */
package com.tencent.smtt.export.external.webview;

public abstract class WebResourceError
{
	public abstract int getErrorCode();

	public abstract CharSequence getDescription();
}
