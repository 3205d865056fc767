package com.fennovik.android.phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvirex.analytics.AnalyticsContext;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import start.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/**
	 * The analytics ids come from the sign-in (funcNo 1107020) that the first screen in the
	 * foreground starts; its reply once had no row for a device without an IMEI. (The analytics and
	 * push singletons live as long as the test JVM, so only the first start in it signs in.)
	 */
	@Test
	public void analyticsHasItsIdsOnceTheFirstScreenIsUp() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		Robolectric.buildActivity(HLKdsInitActivity.class).setup();
		for (int i = 0; i < 400 && "-1".equals(AnalyticsContext.userInfo.getStampId()); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertFalse("-1".equals(AnalyticsContext.userInfo.getSuid()));
		assertFalse("-1".equals(AnalyticsContext.userInfo.getStampId()));
	}
}
