package kds.szkingdom.android.phone.callback;

/**
 * 回调接口
 */
public interface OnStateChangeListener {

	/**
	 * @param isRefreshing
	 */
	public void onStateChanged(boolean isRefreshing);

}
