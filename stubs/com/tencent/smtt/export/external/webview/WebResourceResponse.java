/*
 * Stand-in for com.tencent.smtt.export.external.webview.WebResourceResponse of the Tencent X5 (TBS)
 * SDK, which tbssdk 44286 does not contain. The in-repo WebViewClient2 and WebViewClientWrapper use
 * it only as the return type of shouldInterceptRequest, and always pass a null or a client's answer
 * on, so it has no members.
 */
package com.tencent.smtt.export.external.webview;

public class WebResourceResponse
{
}
