/*
 * Stand-in for com.tencent.smtt.export.external.webview.WebView2 of the Tencent X5 (TBS) SDK, which
 * tbssdk 44286 does not contain. The in-repo WebViewClient2 and WebViewClientWrapper use it only as
 * a parameter type, so it has no members.
 */
package com.tencent.smtt.export.external.webview;

public interface WebView2
{
}
