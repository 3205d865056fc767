/*
 * Abstract base client that takes on the frame load type constants and holds a delegate field plus
 * two static compatibility flags, each starting true.
 */
package com.tencent.smtt.export.external.client;

import com.tencent.smtt.export.external.constants.FrameLoadType;

public abstract class BaseWebViewClient implements FrameLoadType
{

	protected FrameLoadType mWebViewClientExt;

	private static boolean sCompatibleOnPageLoadingStartedAndFinished = true;

	private static boolean sCompatibleOnMetricsSavedCountReceived = true;

}
