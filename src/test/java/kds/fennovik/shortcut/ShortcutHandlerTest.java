/*
 * Checks where function events lead once the main screen has made the shortcut handler their
 * listener. Each test fires one event through open, lets the main looper run, and reads the next
 * activity that the main screen started. Mapped ids open fixed windows, some with an extra that
 * names the function. Other ids open their own screen, or the login screen when the event needs an
 * account and nobody is logged in, or the browser with the event's web URL.
 */
package kds.fennovik.shortcut;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evsanor.common.model.FunctionEvent;
import com.evsanor.common.util.FunctionEventUtil;
import com.fennovik.android.phone.KdsUserAccount;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class ShortcutHandlerTest {

	private UserMainActivity main;

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** The main screen, reached through the init screen; it makes ShortcutHandler the handler of function events. */
	@Before
	public void startMain() throws Exception {
		main = MainScreen.startIdle();
		// Starts on a fresh main screen before each test, so an intent read by open comes only
		// from that test's own event.
		MainScreen.recordOnTop(main);
	}

	/** What a menu or card does when tapped: it fires a function event. */
	private Intent open(FunctionEvent event) {
		FunctionEventUtil.getInstance().setOnEventListener(event);
		// The handler's work runs on the main looper. Without idling it, no activity would have
		// started yet, and getNextStartedActivity would return null.
		ShadowLooper.idleMainLooper();
		return shadowOf(main).getNextStartedActivity();
	}

	private static FunctionEvent event(String id) {
		FunctionEvent event = new FunctionEvent();
		// The id doubles as the title, so the event has a title no matter which branch handles it.
		event.setUniqueId(id);
		event.setTitle(id);
		return event;
	}

	@Test
	public void mappedIdsOpenTheirWindowsThroughTheFunctionKeys() {
		Intent calendar = open(event("YT_XinGu_RiLi"));
		assertEquals("com.fennovik.stocknews.activity.KDS_XGRLActivity", calendar.getComponent().getClassName());

		Intent order = open(event("YT_WeiTuo_JY"));
		assertEquals("kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginSherlockFragmentActivity",
				order.getComponent().getClassName());
		// The trading login also receives the key of the function to go to after login.
		assertEquals("KDS_SM_WTJY", order.getStringExtra("InputContentKey"));
	}

	@Test
	public void otherIdsGoToTheirScreenToLoginFirstOrToTheirWebPage() {
		Intent site = open(event("YT_ZD_SWITCH"));
		assertEquals("kds.szkingdom.wo.android.phone.ServerSelectActivity", site.getComponent().getClassName());

		// An empty username leaves the user a guest. With user type 1, the feedback event
		// therefore opens the login screen instead of its web URL.
		KdsUserAccount.setUsername("");
		FunctionEvent needsAccount = event("YT_FEEDBACK");
		needsAccount.setUserType(1);
		needsAccount.setWebUrl1("http://127.0.0.1:18080/feedback.html");
		assertEquals("kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity",
				open(needsAccount).getComponent().getClassName());

		FunctionEvent web = event("YT_HUODONG");
		web.setWebUrl1("http://127.0.0.1:18080/huodong.html");
		Intent page = open(web);
		// An id with no mapping and only a web URL goes to the browser, which receives the URL in
		// param_url.
		assertEquals("com.evsanor.h5box.ui.YtBrowserActivity", page.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/huodong.html", page.getStringExtra("param_url"));
	}
}
