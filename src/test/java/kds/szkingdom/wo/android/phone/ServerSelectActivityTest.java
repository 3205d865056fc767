/*
 * Registers two sites, one on the local server and one on an address with no listener, and drives
 * ServerSelectActivity through a speed test, a choice and a confirm. site adds one ServerInfo per
 * server type for a given URL, and right reads the result text in a list row. After the confirm,
 * the test checks the saved index and each type's default URL. At the end it resets the manager to
 * the live site alone so that later tests use it.
 */
package kds.szkingdom.wo.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.framework.view.KdsRadioButton;
import com.fennovik.modeWO.android.phone.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import start.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class ServerSelectActivityTest {

	/** The stand-in; nothing listens on 127.0.0.2. */
	private static final String LIVE = "http://127.0.0.1:18080";
	private static final String DOWN = "http://127.0.0.2:18080";

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	private static void site(String name, String url) {
		for (int type : new int[] { 201, 202, 203, 204, 205, 207 }) {
			ServerInfoMgr.getInstance().addServerInfo(new ServerInfo(url.substring(7, url.lastIndexOf(':')), type,
					name, url, true, 0));
		}
	}

	/**
	 * In each row, child 0 holds the site name and child 1 holds the speed-test result.
	 */
	private static String right(ViewGroup row) {
		return ((TextView) row.getChildAt(1)).getText().toString();
	}

	@Test
	public void theSpeedTestTimesEachSiteAndTheChosenSiteServesEveryType() throws Exception {
		// A zero duration scale makes animations end at once, so clicks and layout do not wait on
		// them.
		ValueAnimator.setDurationScale(0f);
		ServerInfoMgr.getInstance().clearServer();
		site("本地站点", LIVE);
		site("备用站点", DOWN);
		ServerSelectActivity activity = Robolectric.buildActivity(ServerSelectActivity.class).setup().get();
		// This runs the tasks posted during setup, which fill the site list before it is read.
		ShadowLooper.idleMainLooper();
		ViewGroup list = (ViewGroup) activity.findViewById(R.id.rg_server_list);
		assertEquals(2, list.getChildCount());
		assertEquals("本地站点", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());
		assertTrue("the saved site (none: the first) is checked", ((KdsRadioButton) list.getChildAt(0)).isChecked());

		activity.findViewById(R.id.btn_test).performClick();
		// While either row's result still ends with a dot, the test sleeps 25 ms and runs the main
		// looper, at most 200 times or about 5 seconds.
		for (int i = 0; i < 200 && (right((ViewGroup) list.getChildAt(0)).endsWith(".") || right((ViewGroup) list.getChildAt(1)).endsWith(".")); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(right((ViewGroup) list.getChildAt(0)), right((ViewGroup) list.getChildAt(0)).endsWith("毫秒"));
		// The unreachable address gives 超时 (timeout), while the live site shows a time ending in
		// 毫秒 (milliseconds).
		assertEquals("超时", right((ViewGroup) list.getChildAt(1)));

		list.getChildAt(1).performClick();
		assertTrue(((KdsRadioButton) list.getChildAt(1)).isChecked());
		assertTrue(!((KdsRadioButton) list.getChildAt(0)).isChecked());
		activity.findViewById(R.id.btn_confirm).performClick();
		ShadowLooper.idleMainLooper();
		// The chosen row's index, 1 for the second site, is what the confirm stores.
		assertEquals(1, (int) SharedPreferenceUtils.getPreference("DATA_STATION_SELECT", "CURRENT_STATION", 0));
		for (int type : new int[] { 201, 202, 203, 204, 205, 207 }) {
			assertEquals(DOWN, ServerInfoMgr.getInstance().getDefaultServerInfo(type).getUrl());
		}
		assertTrue(activity.isFinishing());

		// leave the stand-in as the default for the tests after this one
		ServerInfoMgr.getInstance().clearServer();
		site("本地站点", LIVE);
	}
}
