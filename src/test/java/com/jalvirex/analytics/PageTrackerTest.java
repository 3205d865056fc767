package com.jalvirex.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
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

	/** The events the collector holds, oldest first. */
	private static JSONArray collected() throws Exception {
		return new JSONArray(String.valueOf(StandInServers.call("standin.push.AnalyticsCollector", "events")));
	}

	/** The event types the collector got from the user suid after its first from events. */
	private static Set<String> eventTypesOf(String suid, int from) throws Exception {
		JSONArray events = collected();
		Set<String> types = new HashSet<String>();
		for (int i = from; i < events.length(); i++) {
			JSONObject event = events.getJSONObject(i);
			if (suid.equals(event.optString("suid"))) {
				types.add(event.optString("eventType"));
			}
		}
		return types;
	}

	/**
	 * The tracker is one per process and Robolectric runs all tests in one: when it was built for an
	 * earlier test's Application, build it for this one, as MyApplication.onCreate does in a fresh
	 * process.
	 */
	@Before
	public void trackerOfThisProcess() throws Exception {
		// no activity of the app is started yet in this test (earlier tests leave theirs running)
		PageTracker.activityCount = 0;
		Field application = PageTracker.class.getDeclaredField("application");
		application.setAccessible(true);
		if (application.get(PageTracker.getInstance(RuntimeEnvironment.getApplication())) != RuntimeEnvironment.getApplication()) {
			Field instance = PageTracker.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
			StatisticAgent.init(RuntimeEnvironment.getApplication());
		}
	}

	@Test
	public void aUseOfTheAppIsLoggedInAndUploadedWhenItGoesToTheBackground() throws Exception {
		int before = collected().length();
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
		Set<String> types = eventTypesOf(suid, before);
		for (int i = 0; i < 400 && !(types.contains("4") && types.contains("1")); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
			types = eventTypesOf(suid, before);
		}
		assertTrue("no start event uploaded: " + types, types.contains("4"));
		assertTrue("no usage event uploaded: " + types, types.contains("1"));
	}
}
