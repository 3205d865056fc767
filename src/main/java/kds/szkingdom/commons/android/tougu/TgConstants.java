package kds.szkingdom.commons.android.tougu;

import android.os.Bundle;

/**
 * Values shared across the advisor (TouGu) screens.
 */
public class TgConstants {
	/**
	 * A push notification the user tapped while the app was starting (key_webUrl, key_type,
	 * src_TitleVisibility); the main screen opens its page once and clears it.
	 */
	public static Bundle notificationBundle;
}
