/*
 * Abstract type with one method, cancel, whose effect each subclass defines.
 */
package com.tencent.smtt.export.external.webview;

public abstract class Canceler
{

	public abstract void cancel();

}
