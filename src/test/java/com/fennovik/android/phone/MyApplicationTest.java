package com.fennovik.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.jalvirex.analytics.AnalyticsContext;
import com.jalvirex.im.push.TKPush;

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

	@Test
	public void startLogsPushInAsVisitorAndAnalyticsSignsInOnTheFirstScreen() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		for (int i = 0; i < 200 && TextUtils.isEmpty(TKPush.getInstance().getUserId()); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertFalse("no visitor login to the push bus", TextUtils.isEmpty(TKPush.getInstance().getUserId()));
		// version 3.2.4 >= 3.2.0: the saved server list is dropped, the configured stations are used
		assertEquals("", SharedPreferenceUtils.getPreference("server_info", "server_list", "x"));

		// the first screen in the foreground makes analytics fetch its ids (funcNo 1107020)
		Robolectric.buildActivity(HLKdsInitActivity.class).setup();
		for (int i = 0; i < 200 && "-1".equals(AnalyticsContext.userInfo.getStampId()); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertFalse("-1".equals(AnalyticsContext.userInfo.getSuid()));
		assertFalse("-1".equals(AnalyticsContext.userInfo.getStampId()));
	}
}
