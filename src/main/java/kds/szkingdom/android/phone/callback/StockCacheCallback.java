/*
 * Declares a callback that receives a StockCacheInfo so the UI can be refreshed.
 */
package kds.szkingdom.android.phone.callback;

import com.fennovik.android.phone.utils.StockCacheInfo;

public interface StockCacheCallback {

	public void updateUI(StockCacheInfo cacheInfo);
	
}
