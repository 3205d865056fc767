package kds.szkingdom.android.phone.util;

import android.app.Activity;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.OrientationEventListener;

/**
 * Turns the stock detail into its landscape chart screen, and back, when the phone is turned.
 * On the portrait detail page (isLandscapePage false) turning the phone sideways opens the
 * landscape screen for the stock set with setStockCacheInfo; on the landscape screen turning it
 * upright again closes it. island tells whether the landscape screen is showing.
 */
public class SwitchPortraitAndLandscapeBySensor {
	private static final String LANDSCAPE_ACTIVITY = "kds.szkingdom.android.phone.activity.hq.HQStockDataInfoActivityLandscape";

	/** True while the landscape chart screen is open. */
	public static boolean island = false;

	private final boolean isLandscapePage;
	private OrientationEventListener mListener;
	private Activity mActivity;

	private String stockName;
	private String stockCode;
	private short marketId;
	private short stockType;

	public SwitchPortraitAndLandscapeBySensor(Activity activity, boolean isLandscapePage) {
		this.mActivity = activity;
		this.isLandscapePage = isLandscapePage;
	}

	/** The stock the landscape screen opens with. */
	public void setStockCacheInfo(String stockName, String stockCode, short marketId, short stockType) {
		this.stockName = stockName;
		this.stockCode = stockCode;
		this.marketId = marketId;
		this.stockType = stockType;
	}

	/** Starts following the phone's orientation for this activity. */
	public void start(Activity activity) {
		mActivity = activity;
		if (mListener == null) {
			mListener = new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
				@Override
				public void onOrientationChanged(int orientation) {
					onOrientation(orientation);
				}
			};
		}
		if (mListener.canDetectOrientation()) {
			mListener.enable();
		}
	}

	public void stop() {
		if (mListener != null) {
			mListener.disable();
		}
	}

	private void onOrientation(int orientation) {
		if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN || mActivity == null || mActivity.isFinishing()) {
			return;
		}
		boolean sideways = (orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300);
		boolean upright = orientation < 30 || orientation > 330;
		if (!isLandscapePage && sideways && !island && stockCode != null) {
			island = true;
			Bundle bundle = new Bundle();
			bundle.putString("HQ_STOCKNAME", stockName);
			bundle.putString("HQ_STOCKCODE", stockCode);
			bundle.putShort("HQ_MARKETID", marketId);
			bundle.putShort("HQ_STOCKTYPE", stockType);
			Intent intent = new Intent();
			intent.setClassName(mActivity, LANDSCAPE_ACTIVITY);
			intent.putExtras(bundle);
			mActivity.startActivity(intent);
		} else if (isLandscapePage && upright && island) {
			island = false;
			stop();
			mActivity.finish();
		}
	}
}
