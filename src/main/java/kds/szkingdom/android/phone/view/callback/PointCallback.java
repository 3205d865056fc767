/*
 * Callback contract for receiving a touched chart point with its quote and for resetting.
 */
package kds.szkingdom.android.phone.view.callback;

import kds.szkingdom.android.phone.view.QuoteInfo;

public interface PointCallback {

	public void notifyPoint(float x, float y, boolean hasPoint,
			QuoteInfo quoteInfo);
	
	public void reset();
}
