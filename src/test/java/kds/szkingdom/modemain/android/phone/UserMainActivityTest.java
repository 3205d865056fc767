/*
 * Tests UserMainActivity, the main screen with its bottom tab bar, against the servers
 * StandInServers starts, with freshConfig clearing any downloaded config before every test. The
 * helpers open the screen the way the launcher does, find the bar and a tab by its function-code
 * tag, map a function code to its expected page class, and pump the main looper while replies
 * arrive. The tests cover tab switching, a newer announced config, the 我 tab's red points,
 * language and skin, the start notice and new-stock dialogs with their once-a-day dates, the code
 * dictionary and device upload, the trade H5 package and re-creation on dark mode. Tests that
 * overwrite server data or the default time zone put them back in finally blocks.
 */
package kds.szkingdom.modemain.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.keyboardelf.KeyboardElfDBUtil;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.LoginReq;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.dl.UploadPhoneMsgProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.utils.DateUtils;
import com.fennovik.framework.view.KdsBottomBarWorkspace;
import com.fennovik.framework.view.KdsShortcutView;
import com.fennovik.modemain.android.phone.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kds.szkingdom.android.phone.activity.hq.HangQingSherlockFragment;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.LocalConfigManager;
import kds.szkingdom.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;
import start.MainScreen;
import start.Screens;
import start.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class UserMainActivityTest {

	@BeforeClass
	public static void servers() {
		// Runs once for the class, before any test starts the main screen against these servers.
		StandInServers.start();
	}

	/** Each test is a fresh install: no config that an earlier test's start downloaded is held in memory. */
	@Before
	public void freshConfig() throws Exception {
		MainScreen.freshConfig();
	}

	/** The way the user gets there: the launcher pings, loads the init config and opens the main screen. */
	static ActivityController<UserMainActivity> startMain() throws InterruptedException {
		// animations off (the device setting), so that a spinner running for minutes does not hold up idling
		ValueAnimator.setDurationScale(0f);
		// The controller is returned, not the activity, so tests can pause, resume or re-create
		// the screen.
		return MainScreen.open();
	}

	/**
	 * Forty rounds of a 25 ms sleep and a looper idle, about one second in all, so replies from
	 * other threads get their main-thread callbacks run.
	 */
	static void waitForReplies() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
	}

	private static KdsBottomBarWorkspace bar(UserMainActivity main) {
		return (KdsBottomBarWorkspace) main.findViewById(R.id.kbbw_bottombarShortcut);
	}

	/**
	 * Tabs are matched by the function code each bar child carries as its tag; a code that is not
	 * on the bar fails the test instead of returning null.
	 */
	private static KdsShortcutView tab(UserMainActivity main, String functionCode) {
		KdsBottomBarWorkspace bar = bar(main);
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (functionCode.equals(bar.getChildAt(i).getTag())) {
				return (KdsShortcutView) bar.getChildAt(i);
			}
		}
		throw new AssertionError("no tab " + functionCode);
	}

	/** The page class a tab's function code names (UserMainActivity's table, HangQing on its first sub-tab). */
	private static String pageOf(String functionCode) {
		// Both KDS_HangQing and KDS_ZiXuan expect the user-stock page, and an unknown code gives
		// the empty string, for which exists returns false, so such a tab drops out of the
		// expected list.
		if ("KDS_HomePage".equals(functionCode)) {
			return Res.getString(R.string.homePageFragment);
		} else if ("KDS_HangQing".equals(functionCode) || "KDS_ZiXuan".equals(functionCode)) {
			return Res.getString(R.string.hqUserStockFragment);
		} else if ("KDS_Trade".equals(functionCode)) {
			return Res.getString(R.string.jiaoYiModeFragment);
		} else if ("KDS_News".equals(functionCode)) {
			return Res.getString(R.string.zixunMainFragment_2_0);
		} else if ("KDS_Me".equals(functionCode)) {
			return Res.getString(R.string.woModeMainFragment);
		} else if ("KDS_DesC".equals(functionCode)) {
			// A literal class name rather than a resource string; exists decides whether this tab
			// is expected by whether the class loads.
			return "com.evsanor.faxian.ui.YtFaxianMainSherlockFragment";
		}
		return "";
	}

	/**
	 * True only for a class that loads and is a support Fragment; a missing class is caught and
	 * counts as false.
	 */
	private static boolean exists(String className) {
		try {
			return Fragment.class.isAssignableFrom(Class.forName(className));
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	@Test
	public void eachBottomTabShowsItsOwnPage() throws Exception {
		UserMainActivity main = startMain().get();
		// the device keeps the main screen upright when the phone turns
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
				main.getPackageManager().getActivityInfo(main.getComponentName(), 0).screenOrientation);
		List<String> expected = new ArrayList<String>();
		// Expected tabs are the KDS_Common_Tabbar entries of the current page config, in config
		// order, minus those whose page class does not exist; the bar's tags must equal this list
		// in the same order.
		for (Map<String, String> item : JsonConfigsParser.getJsonConfigInfo(OtherPageConfigsManager.getInstance().getConfig(),
				"KDS_Common_Tabbar", new String[] { "functionCode" })) {
			if (exists(pageOf(item.get("functionCode")))) {
				expected.add(item.get("functionCode"));
			}
		}
		KdsBottomBarWorkspace bar = bar(main);
		List<Object> shown = new ArrayList<Object>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			shown.add(bar.getChildAt(i).getTag());
		}
		assertEquals("every configured tab whose page exists is on the bar", expected, shown);

		List<SherlockFragment> pages = new ArrayList<SherlockFragment>();
		// Clicks each tab in bar order and checks the shown page, its view, the selection, the
		// single back-stack entry, and that no earlier tab showed the same fragment instance.
		for (int i = 0; i < bar.getChildCount(); i++) {
			bar.getChildAt(i).performClick();
			ShadowLooper.idleMainLooper();
			SherlockFragment page = main.getCurrentFragmentClassName();
			assertNotNull("tab " + shown.get(i) + " shows no page", page);
			assertEquals(pageOf((String) shown.get(i)), page.getClass().getName());
			assertTrue(page.isAdded() && page.getView() != null && page.getView().getParent() != null);
			assertTrue(bar.getChildAt(i).isSelected());
			assertEquals(i, bar.getCurrentItem());
			assertEquals("a tab switch clears the page stack", 1, main.getBackStackEntryCount());
			assertFalse("tab " + shown.get(i) + " shows the page of another tab", pages.contains(page));
			pages.add(page);
		}
	}

	@Test
	public void aNewerConfigThatTheServerAnnouncesIsDownloadedAndUsed() throws Exception {
		UserMainActivity main = MainScreen.startIdle();
		// The version of the shipped local config, which must differ from the one the server
		// announces, or the test could pass without any download.
		String shipped = JsonConfigsParser.getSimpleJson(new LocalConfigManager(main).getConfig(), "version");
		assertNotEquals("the server announces the shipped config", shipped, KdsSysConfig.onlineVersionNo);
		// the check runs a few seconds after the start
		assertTrue("the announced config is not in use", Screens.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return KdsSysConfig.onlineVersionNo.equals(OtherPageConfigsManager.getInstance().getCurrentConfigVersion());
			}
		}));
		// the next start builds its tabs from it: the newer config names the discovery tab anew
		UserMainActivity next = MainScreen.startIdle();
		assertEquals(bar(main).getChildCount(), bar(next).getChildCount());
		assertEquals("发现", ((TextView) tab(main, "KDS_DesC").findViewById(R.id.baseui_shortcut_title)).getText().toString());
		assertEquals("发现精选", ((TextView) tab(next, "KDS_DesC").findViewById(R.id.baseui_shortcut_title)).getText().toString());
	}

	@Test
	public void redPointsOnMeFollowMessagesAndWarnings() throws Exception {
		// A stored message type of 1 before the start is what makes the message point visible at
		// once.
		SharedPreferenceUtils.setPreference("jPushName", "key_message_type", "1");
		UserMainActivity main = startMain().get();
		KdsShortcutView me = tab(main, "KDS_Me");
		View message = me.findViewById(R.id.baseui_shortcut_red_point);
		View warning = me.findViewById(R.id.baseui_shortcut_red_point1);
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals(View.GONE, warning.getVisibility());

		// The cancel action carries the package name as a prefix and the visible action does not;
		// the cancel hides the message point and stores -1 as the message type.
		main.sendBroadcast(new Intent(main.getPackageName() + ".action.notification.REDPOINT_CANCEL"));
		main.sendBroadcast(new Intent("action.notification.REDPOINT_VISIBLE"));
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, message.getVisibility());
		assertEquals("-1", SharedPreferenceUtils.getPreference("jPushName", "key_message_type", ""));
		assertEquals(View.VISIBLE, warning.getVisibility());

		// a received push of type 1 shows the message point again
		main.sendBroadcast(new Intent(main.getPackageName() + ".action.notification.received")
				.putExtra("extras", "{\"webUrl\":\"http://127.0.0.1:18080/x.html\",\"type\":\"1\"}"));
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, message.getVisibility());
	}

	@Test
	public void languageAndSkinChangesReachTheBottomBar() throws Exception {
		ActivityController<UserMainActivity> controller = startMain();
		UserMainActivity main = controller.get();
		TextView title = (TextView) tab(main, "KDS_DesC").findViewById(R.id.baseui_shortcut_title);
		assertEquals("发现", title.getText().toString());

		LanguageUtils.getInstance().setLanguage(Locale.TRADITIONAL_CHINESE);
		// Pausing and resuming lets the activity apply the new language; the title view is then
		// looked up again instead of reusing the old reference.
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		title = (TextView) tab(main, "KDS_DesC").findViewById(R.id.baseui_shortcut_title);
		assertEquals("發現", title.getText().toString());
		// Set back to simplified Chinese so later tests see the default titles.
		LanguageUtils.getInstance().setLanguage(Locale.SIMPLIFIED_CHINESE);

		// Switches to whichever skin is not current, so the colour checks see a real change
		// whatever skin the test starts with.
		String other = "BLACK_SKIN".equals(SkinManager.getCurSkinType()) ? "WHITE_SKIN" : "BLACK_SKIN";
		SkinManager.setCurSkinType(other);
		SkinManager.getInstance(main).updateCurSkin();
		int background = ((ColorDrawable) bar(main).getBackground()).getColor();
		assertEquals(SkinManager.getColor("cardBackgroundColor"), background);
		// the selected tab on the skin's selected background, the others on its bar colour
		for (int i = 0; i < bar(main).getChildCount(); i++) {
			View tab = bar(main).getChildAt(i);
			assertEquals(SkinManager.getColor(tab.isSelected() ? "bottomBarSelectedBgColor" : "bottomBarBackgroundColor"),
					((ColorDrawable) tab.getBackground()).getColor());
		}
	}

	/** A long notice (a long title, six long lines) on a small screen (240x400), where the notice's box of 0.45 of the screen's height does not fit in the dialog. */
	@Test
	@Config(qualifiers = "w240dp-h400dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)  // text measured as drawn, so that the long lines wrap as on a phone
	public void startNoticeComesAfterFiveSecondsUntilTheUserSaysNotToday() throws Exception {
		String dataServer = "standin.server.StandInData";
		JSONObject data = new JSONObject(StandInServers.data(dataServer));
		JSONObject sent = data.getJSONArray("notices").getJSONObject(0);
		// The notice is built from the server data's first notice: six lines, each a number, 、,
		// the content three times and a newline, with the final newline trimmed; the title gains a
		// colon and the content twice.
		String line = sent.getString("content"), longText = "";
		for (int i = 1; i <= 6; i++) {
			longText += i + "、" + line + line + line + "\n";
		}
		sent.put("title", sent.getString("title") + "：" + line + line).put("content", longText.trim());
		try {
			// The finally block's null call runs even when an assertion fails, so the overwritten
			// notice does not reach later tests.
			StandInServers.data(dataServer, data.toString());
			UserMainActivity main = startMain().get();
			// The notice comes five seconds after the start, so five seconds of looper time are
			// run.
			ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
			Dialog notice = ShadowDialog.getLatestDialog();
			assertNotNull("no start notice", notice);
			TextView content = (TextView) notice.findViewById(R.id.tv_new_stock_content);
			assertTrue(content.getText().toString().contains("本地演示环境"));
			Screens.assertNormalDialog(notice, "今日不再提示", "确定");
			// the text box is wider than the dialog: each line of text still ends within it
			View dialog = notice.getWindow().getDecorView();
			// Screen positions of the text and of the dialog's window: the text's padded start and
			// end must both lie inside the window's left and right edges.
			int[] text = new int[2], box = new int[2];
			content.getLocationOnScreen(text);
			dialog.getLocationOnScreen(box);
			assertTrue("the text begins off the dialog", text[0] + content.getTotalPaddingLeft() >= box[0]);
			assertTrue("the text ends off the dialog",
					text[0] + content.getWidth() - content.getTotalPaddingRight() <= box[0] + dialog.getWidth());
			// scrolled to its end, the notice shows its last line whole
			View scroll = notice.findViewById(R.id.sv_content);
			// Scrolling by the whole content height asks for at least the end of the content.
			scroll.scrollTo(0, content.getHeight());
			Rect shown = new Rect();
			content.getGlobalVisibleRect(shown);
			content.getLocationInWindow(text);
			Layout lines = content.getLayout();
			// The last line is whole when the visible bottom reaches the content's top in the
			// window plus its top padding, that line's baseline and the font's descent.
			assertTrue("the last line is cut", shown.bottom >= text[1] + content.getTotalPaddingTop()
					+ lines.getLineBaseline(lines.getLineCount() - 1) + content.getPaint().getFontMetricsInt().descent);

			// 今日不再提示 stores today's date under keyGGDate, which the second start is expected to
			// honour by not showing the notice.
			notice.findViewById(R.id.tv_cancelBtn).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(DateUtils.getCurrentTime("yyyyMMdd"),
					SharedPreferenceUtils.getPreference("user_data", "keyGGDate", ""));

			// Forgets earlier dialogs, so getLatestDialog after the second start sees only dialogs
			// that start created.
			ShadowDialog.reset();
			UserMainActivity again = startMain().get();
			ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
			Dialog latest = ShadowDialog.getLatestDialog();
			// Passes when there is no dialog, a dialog without the notice's content view, or one
			// whose content lacks the notice text.
			assertTrue("the notice came again the same day",
					latest == null || latest.findViewById(R.id.tv_new_stock_content) == null
							|| !((TextView) latest.findViewById(R.id.tv_new_stock_content)).getText().toString().contains("本地演示环境"));
			assertNotNull(again);
		} finally {
			StandInServers.data(dataServer, null);
		}
	}

	@Test
	public void confirmingTheNoticeLeadsToTodaysIpoReminder() throws Exception {
		UserMainActivity main = startMain().get();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// The start notice is expected to be the latest dialog after five seconds, and its confirm
		// button leads on to the IPO reminder.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sureBtn).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// the request queue may still be busy with the start's requests: wait up to 40 s
		for (int i = 0; i < 1600 && ShadowDialog.getLatestDialog().findViewById(R.id.baseui_dialog_message) == null; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
		}
		Dialog ipo = ShadowDialog.getLatestDialog();
		TextView message = (TextView) ipo.findViewById(R.id.baseui_dialog_message);
		assertNotNull("no IPO reminder", message);
		// The message text doubles as the failure message; it must start by naming how many issues
		// can be subscribed today.
		assertTrue(message.getText().toString(), message.getText().toString().matches("今天有\\d+只新股可申购.*"));

		// The right button stores today under keyIPODate and starts the subscription screen keyed
		// KDS_SM_XGSG.
		ipo.findViewById(R.id.baseui_dialog_right_button).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(DateUtils.getCurrentTime("yyyyMMdd"),
				SharedPreferenceUtils.getPreference("user_data", "keyIPODate", ""));
		Intent subscribe = shadowOf(main).getNextStartedActivity();
		assertEquals("KDS_SM_XGSG", subscribe.getStringExtra("InputContentKey"));
	}

	/** The new-stock dialog that the start shows (its list in the notice's layout): five seconds on, waited for up to 10 s more. */
	private static Dialog newStockDialog() throws InterruptedException {
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// Up to 400 rounds of 25 ms after the first five seconds, returning the first latest
		// dialog that has the notice layout's content view.
		for (int i = 0; i < 400; i++) {
			Dialog latest = ShadowDialog.getLatestDialog();
			if (latest != null && latest.findViewById(R.id.tv_new_stock_content) != null) {
				return latest;
			}
			Thread.sleep(25);
			ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
		}
		throw new AssertionError("no new-stock dialog");
	}

	@Test
	public void todaysNewIssuesComeInADialogWhoseListScrollsAndWhoseButtonsStayOnTheScreen() throws Exception {
		// the stand-in serves seven issues open today (five more than its data), and its notice has run out
		String newsServer = "standin.server.NewsEndpoints", dataServer = "standin.server.StandInData";
		JSONObject news = new JSONObject(StandInServers.data(newsServer));
		JSONArray issues = news.getJSONArray("newStocks");
		for (int i = 3; i <= 7; i++) {
			// Five copies of the first issue with ids XG3003 to XG3007 and names 今日新股3 to 今日新股7
			// are added, so the dialog's last line reads 7、今日新股7.
			issues.put(new JSONObject(issues.getJSONObject(0).toString()).put("id", "XG300" + i).put("gpmc", "今日新股" + i));
		}
		JSONObject data = new JSONObject(StandInServers.data(dataServer));
		// This valid_time change is what makes the first notice count as run out, leaving the
		// start's dialog to the new issues.
		data.getJSONArray("notices").getJSONObject(0).put("valid_time", "1000");
		TimeZone zone = TimeZone.getDefault();
		try {
			StandInServers.data(newsServer, news.toString());
			StandInServers.data(dataServer, data.toString());
			// the device's zone is one where it is now within the dialog's hours (09:30 to 15:00)
			for (String id : TimeZone.getAvailableIDs()) {
				int hour = Calendar.getInstance(TimeZone.getTimeZone(id)).get(Calendar.HOUR_OF_DAY);
				if (hour >= 10 && hour < 14) {
					TimeZone.setDefault(TimeZone.getTimeZone(id));
					break;
				}
			}
			UserMainActivity main = startMain().get();
			Dialog dialog = newStockDialog();
			assertTrue(((TextView) dialog.findViewById(R.id.tv_new_stock_content)).getText().toString().contains("7、今日新股7"));
			// the list scrolls and ends above the buttons, which lie on the screen
			View list = dialog.findViewById(R.id.sv_content), sure = dialog.findViewById(R.id.tv_sureBtn);
			// canScrollVertically(1) is true only when content remains below, that is, when the
			// seven issues overflow the list.
			assertTrue("the list does not scroll", list.canScrollVertically(1));
			int[] listAt = new int[2], sureAt = new int[2], notTodayAt = new int[2];
			list.getLocationOnScreen(listAt);
			sure.getLocationOnScreen(sureAt);
			dialog.findViewById(R.id.tv_cancelBtn).getLocationOnScreen(notTodayAt);
			assertTrue("the list runs under the buttons", listAt[1] + list.getHeight() <= sureAt[1]);
			int screen = main.getResources().getDisplayMetrics().heightPixels;
			// The two buttons share a row, so their screen y must be equal, and the row's bottom
			// must be within the display's height in pixels.
			assertTrue("the buttons are off the screen", sureAt[1] + sure.getHeight() <= screen && notTodayAt[1] == sureAt[1]);

			// 一键打新 opens the trade login; on the next start 今日不再提示 keeps the dialog away for the day
			sure.performClick();
			ShadowLooper.idleMainLooper();
			Intent login = shadowOf(main).getNextStartedActivity();
			assertEquals("KDS_YiJianDaXin", login.getStringExtra("InputContentKey"));
			assertEquals("ptjy/login/ptjy_login.html", login.getStringExtra("JYUrl"));
			ShadowDialog.reset();
			// The returned controller is not kept; the second start's dialog is found through
			// ShadowDialog alone.
			startMain();
			newStockDialog().findViewById(R.id.tv_cancelBtn).performClick();
			// keyXGSGDate is a separate date from the notice's keyGGDate and the reminder's
			// keyIPODate, so each dialog is silenced for the day on its own.
			assertEquals(DateUtils.getCurrentTime("yyyyMMdd"),
					SharedPreferenceUtils.getPreference("user_data", "keyXGSGDate", ""));
		} finally {
			// Restores the saved zone and the server data even when an assertion fails, so later
			// tests see neither change.
			TimeZone.setDefault(zone);
			StandInServers.data(newsServer, null);
			StandInServers.data(dataServer, null);
		}
	}

	@Test
	public void startDownloadsTheCodeDictionaryAndUploadsTheDeviceInfo() throws Exception {
		final UserMainActivity main = startMain().get();
		// Gives the start's downloads about a second to arrive before the dictionary is searched.
		waitForReplies();
		// the code list of the stand-in is searchable offline
		assertEquals(Collections.singletonList("1"), KeyboardElfDBUtil.getInstance().searchMarketId("600101"));

		// A one-element array lets the anonymous listener hand its protocol back to the test; up
		// to 200 rounds of 25 ms wait for it.
		final UploadPhoneMsgProtocol[] reply = new UploadPhoneMsgProtocol[1];
		LoginReq.upload_phone_msg(Build.BRAND + "-" + Build.MODEL, SysConfigs.IMEI, "Android",
				SysConfigs.getClientVersion(), main, new UINetReceiveListener(main) {
					@Override
					protected void onSuccess(NetMsg msg, AProtocol protocol) {
						reply[0] = (UploadPhoneMsgProtocol) protocol;
					}
				}, "");
		for (int i = 0; i < 200 && reply[0] == null; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		// A zero serverErrCode means the server accepted the upload; a reply that never came makes
		// reply[0] null and throws here.
		assertEquals(0, reply[0].serverErrCode);
	}

	@Test
	public void aNewTradePackageIsOfferedThenDownloadedAndUnpacked() throws Exception {
		UserMainActivity main = startMain().get();
		// The offer is expected to be the latest dialog right after the start, before any idling.
		Dialog prompt = ShadowDialog.getLatestDialog();
		TextView message = (TextView) prompt.findViewById(R.id.baseui_dialog_message);
		assertNotNull("no offer of the new trade package", message);
		assertTrue(message.getText().toString().contains("委托页面显示优化"));

		prompt.findViewById(R.id.baseui_dialog_right_button).performClick();
		// The version the offer was for, which the stored JIAO_YI_H5_VERSION must equal once the
		// package is installed.
		String offered = KdsSysConfig.h5_versionNum_release;
		// Polls until any toast appears, which is taken to be the install's result, for up to 200
		// rounds of 25 ms.
		for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("最新交易模块已更新生效！", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals(offered, SharedPreferenceUtils.getPreference("kds_configs", "JIAO_YI_H5_VERSION", ""));
		// the trade pages the package brings are taken from the files folder, the others still from the assets
		File root = main.getFilesDir();
		// getJiaoYiUrl maps h5version.json into the files folder, since the package brought it,
		// and maps the login page to the assets, since the package did not.
		assertEquals("file://" + root.getAbsolutePath() + "/kds519/h5version.json",
				Configs.getJiaoYiUrl(main, "/kds519/h5version.json"));
		assertEquals("file:///android_asset/kds519/view/ptjy/login/ptjy_login.html",
				Configs.getJiaoYiUrl(main, "/kds519/view/ptjy/login/ptjy_login.html"));
		// The stored zip path is expected to be cleared once the package is unpacked.
		assertEquals("", SharedPreferenceUtils.getPreference("kds_configs", "JIAO_YI_H5_ZIP_PATH", ""));

		// installed: the next start offers nothing
		ShadowDialog.reset();
		startMain();
		Dialog latest = ShadowDialog.getLatestDialog();
		// Passes when there is no dialog or the latest one has no message view, so a second offer
		// would fail it.
		assertTrue(latest == null || latest.findViewById(R.id.baseui_dialog_message) == null);
	}

	/** The page the main screen shows: the one view in its page area, which is the current page's. */
	private static SherlockFragment shownPage(UserMainActivity main) {
		// The page area must hold exactly one view, and it must be the current fragment's, so a
		// re-created screen showing a stale fragment view fails here.
		ViewGroup area = (ViewGroup) main.findViewById(com.fennovik.android.phone.R.id.baseui_fragment_container);
		assertEquals(1, area.getChildCount());
		assertSame(main.getCurrentFragmentClassName().getView(), area.getChildAt(0));
		return main.getCurrentFragmentClassName();
	}

	@Test
	public void aRecreatedMainScreenShowsThePageOfTheTabItMarks() throws Exception {
		ActivityController<UserMainActivity> controller = startMain();
		kds.szkingdom.android.phone.activity.hq.Screens.market(controller.get());
		Configuration config = new Configuration(controller.get().getResources().getConfiguration());
		for (int i = 0; i < 2; i++) {
			// dark mode switched on, then off, in the system's settings
			config.uiMode = Configuration.UI_MODE_TYPE_NORMAL | (i == 0 ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
			// the system re-creates the screen and shows it
			UserMainActivity main = controller.configurationChange(config).visible().get();
			ShadowLooper.idleMainLooper();
			assertEquals(pageOf((String) bar(main).getChildAt(bar(main).getCurrentItem()).getTag()), shownPage(main).getClass().getName());
			MainScreen.tapTab(main, "KDS_News");
			assertEquals(pageOf("KDS_News"), shownPage(main).getClass().getName());
			// back on 行情, which opens on its 行情 page as before
			MainScreen.tapTab(main, "KDS_HangQing");
			assertEquals(HangQingSherlockFragment.class, shownPage(main).getClass());
		}
		// Takes the activity through its whole teardown after both re-creations.
		controller.pause().stop().destroy();
	}
}
