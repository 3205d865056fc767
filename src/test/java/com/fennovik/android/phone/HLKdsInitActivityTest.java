/*
 * Drives HLKdsInitActivity against server lists that each test sets up. stations() replaces every
 * registered server with the given URLs as type-204 entries, and waitForNext() polls for the
 * activity the init screen starts. One test puts an address nothing listens on first and expects
 * the ping to settle on LIVE. The init reply must then open the main screen, record success in
 * preferences and fill KdsSysConfig. The other test lists only DOWN, expects a retry prompt, then
 * swaps in LIVE and taps the status text to retry.
 */
package com.fennovik.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import custom.szkingdom2014.android.phone.R;
import start.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class HLKdsInitActivityTest {

	/** The stand-in; nothing listens on 127.0.0.2. */
	private static final String LIVE = "http://127.0.0.1:18080";
	private static final String DOWN = "http://127.0.0.2:18080";

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	private static void stations(String... urls) {
		ServerInfoMgr.getInstance().clearServer();
		for (String url : urls) {
			ServerInfoMgr.getInstance().addServerInfo(new ServerInfo(url.substring(7, url.lastIndexOf(':')), 204,
					url, url, true, 0));
		}
	}

	private static Intent waitForNext(HLKdsInitActivity init) throws InterruptedException {
		Intent next = null;
		// Tries up to 200 times at 25 ms, about five seconds. The main looper is idled on each try
		// so work posted to it runs; the method returns null if nothing was started.
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
			next = shadowOf(init).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void pingPicksTheAnsweringSiteAndTheInitConfigOpensTheMainScreen() throws Exception {
		// the first station is the default until a ping answers; only the second one answers
		stations(DOWN, LIVE);
		HLKdsInitActivity init = Robolectric.buildActivity(HLKdsInitActivity.class).setup().get();
		Intent next = waitForNext(init);

		assertNotNull("the main screen did not open", next);
		assertEquals("kds.szkingdom.modemain.android.phone.UserMainActivity", next.getComponent().getClassName());
		assertTrue(init.isFinishing());
		assertTrue(SharedPreferenceUtils.getPreference("user_data", "initSuccess", false));
		// stations: the init reply's station serves every server type
		for (int type : new int[] { 201, 202, 203, 204, 205, 207 }) {
			assertEquals(LIVE, ServerInfoMgr.getInstance().getDefaultServerInfo(type).getUrl());
		}
		// notices, params, service line and the upgrade entry of this client
		assertEquals(1, KdsSysConfig.noticeCount);
		assertEquals("系统公告", KdsSysConfig.noticeTitle[0]);
		assertFalse(TextUtils.isEmpty(KdsSysConfig.getParamsValue("hqDefaultRefreshTimes")));
		assertEquals("400-000-0000", KdsSysConfig.serviceHotline);
		assertEquals("3.2.5", KdsSysConfig.upgradeVersion_release);
		assertTrue(KdsSysConfig.upgradeDownloadUrl_release.startsWith(LIVE));
	}

	@Test
	public void withTheServerDownItSaysSoAndATapRetries() throws Exception {
		stations(DOWN);
		HLKdsInitActivity init = Robolectric.buildActivity(HLKdsInitActivity.class).setup().get();
		// Null means the whole wait passed with no next screen started.
		assertNull(waitForNext(init));
		TextView status = (TextView) init.findViewById(R.id.tv_init_status);
		assertTrue(status.getText().toString(), status.getText().toString().endsWith("点击重试"));

		// The list is swapped before the tap, so the retry can only reach LIVE.
		stations(LIVE);
		status.performClick();
		Intent next = waitForNext(init);
		assertNotNull("the retry did not reach the main screen", next);
	}
}
