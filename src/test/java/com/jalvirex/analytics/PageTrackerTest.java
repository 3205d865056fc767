package com.jalvirex.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class PageTrackerTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** The event types the collector holds from the user suid. */
	private static Set<String> eventTypesOf(String suid) throws Exception {
		JSONArray events = new JSONArray(String.valueOf(
				StandInServers.call("standin.push.AnalyticsCollector", "events")));
		Set<String> types = new HashSet<String>();
		for (int i = 0; i < events.length(); i++) {
			JSONObject event = events.getJSONObject(i);
			if (suid.equals(event.optString("suid"))) {
				types.add(event.optString("eventType"));
			}
		}
		return types;
	}

	@Test
	public void aUseOfTheAppIsLoggedInAndUploadedWhenItGoesToTheBackground() throws Exception {
		ActivityController<UserMainActivity> main = MainScreen.open();
		for (int i = 0; i < 400 && "-1".equals(AnalyticsContext.userInfo.getSuid()); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		String suid = AnalyticsContext.userInfo.getSuid();
		assertFalse("no analytics login (suid)", "-1".equals(suid));
		assertFalse("-1".equals(AnalyticsContext.userInfo.getStampId()));
		MainScreen.tapTab(main.get(), "KDS_Trade");

		// the user leaves the app
		main.pause().stop();
		Set<String> types = eventTypesOf(suid);
		for (int i = 0; i < 400 && !(types.contains("4") && types.contains("1")); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
			types = eventTypesOf(suid);
		}
		assertTrue("no start event uploaded: " + types, types.contains("4"));
		assertTrue("no usage event uploaded: " + types, types.contains("1"));
	}
}
