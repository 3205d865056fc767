/*
 * Exercises the push message cards and the message settings. Each test first makes the main screen
 * the task's top and base activity and waits for the push connection. It then publishes a message
 * until a notification appears and sends the notification's content intent. The
 * LoadFragmentActivity that intent started is built by hand and checked. Unread counts are read
 * through the TKPush conversation manager by waiting on its callback.
 */
package com.evsanor.tcpmsg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.uimain.helper.Navigator;
import com.evsanor.widgetkit.R;
import com.evsanor.uimain.ui.LoadFragmentActivity;
import com.jalvirex.im.push.TKPush;
import com.suke.widget.SwitchButton;
import com.jalvirex.im.push.code.callback.ValueCallback;
import com.jalvirex.im.push.code.data.model.TKConversationBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.AppStart;
import start.MainScreen;
import start.PushSdk;
import start.Screens;
import start.StandInServers;
import start.SystemServices;

@RunWith(RobolectricTestRunner.class)
public class YtTcpMsgCardFragmentTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** The push connection lives in statics of the process: end it as the process's end would. */
	@After
	public void endPushConnection() throws Exception {
		// Runs after each test even when the test fails, so the next test starts without a
		// connection left from this one.
		PushSdk.endConnection();
	}

	/**
	 * Depth-first search in child order that returns the first RecyclerView, including the view
	 * itself, or null; the screens here are expected to hold one list.
	 */
	private static RecyclerView findList(View view) {
		if (view instanceof RecyclerView) {
			return (RecyclerView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The unread count the bus gives for the conversation of a message type, -1 if there is none. */
	private static int unread(SystemServices system, final String msgTypeId) throws Exception {
		// -2 means the callback has not run yet, kept apart from -1 (no conversation or an error)
		// so the wait below can end on either answer.
		final int[] count = { -2 };
		TKPush.getInstance().getConversationManager().getAllConversations(new ValueCallback<List<TKConversationBean>>() {
			@Override
			public void onSuccess(List<TKConversationBean> conversations) {
				count[0] = -1;
				// If several conversations have the type, the last one's count wins.
				for (TKConversationBean c : conversations) {
					if (msgTypeId.equals(c.getMsg_type_id())) {
						count[0] = c.getNo_read_number();
					}
				}
			}

			@Override
			public void onError(Throwable throwable) {
				count[0] = -1;
			}
		});
		// The wait's result is ignored; if no callback comes, -2 is returned and the caller's
		// assertion fails.
		system.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return count[0] != -2;
			}
		});
		return count[0];
	}

	/** The user has the app in front (the main screen is the task's top and base activity) and the push connected. */
	private static SystemServices appInFront() throws Exception {
		UserMainActivity main = MainScreen.startIdle();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(main, UserMainActivity.class);
		task.baseActivity = task.topActivity;
		// With this single task, code that asks ActivityManager for the running tasks sees the
		// app's main screen in front.
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		final SystemServices system = new SystemServices();
		// the app's visitor login connects the push
		assertTrue(system.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A non-empty push user id is taken as the sign that the connection is up.
				return TKPush.getInstance().getUserId() != null && !TKPush.getInstance().getUserId().isEmpty();
			}
		}));
		return system;
	}

	/** Taps the notification n: the cards screen it opens, once it lists cards. */
	private static LoadFragmentActivity tap(SystemServices system, Notification n) throws Exception {
		// Drains intents queued earlier so that the next one read is the notification's.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// what the main screen opened on its own meanwhile
		}
		// Sending the PendingIntent records the started activity on the application's shadow, not
		// on the main screen's.
		n.contentIntent.send();
		Intent cards = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoadFragmentActivity.class.getName(), cards.getComponent().getClassName());
		LoadFragmentActivity screen = Robolectric.buildActivity(LoadFragmentActivity.class, cards).setup().get();
		// The list may get its adapter or items later, so the wait checks both.
		final RecyclerView list = findList(screen.getWindow().getDecorView());
		assertTrue("no cards", system.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
			}
		}));
		return screen;
	}

	@Test
	public void aNotificationTappedWithTheAppInFrontShowsTheCardsOfItsTypeAndMarksThemRead() throws Exception {
		SystemServices system = appInFront();
		Notification n = PushSdk.publishUntilNotified(system,
				"{\"msg_type_id\":\"10028\",\"title\":\"停牌公告\",\"message\":\"明日 9:30 起停牌\"}");
		assertNotNull("no notification", n);
		// A positive count before the tap makes the zero after it show that the tap marked the
		// cards read.
		assertTrue(unread(system, "10028") > 0);

		// the notification's tap opens the cards of its type
		tap(system, n);

		assertEquals(0, unread(system, "10028"));
	}

	/** The text is shown on the screen at least one line high. */
	private static void assertReadable(LoadFragmentActivity screen, String text) {
		ShadowLooper.idleMainLooper();
		TextView shown = Screens.findText(screen, text);
		assertNotNull(text + " is not shown", shown);
		// A view that is laid out but squeezed below one line height fails here, as does a missing
		// one.
		assertTrue(text + " is " + shown.getHeight() + " px high", shown.getHeight() >= shown.getLineHeight());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theNewStockAndSubscriptionCardsShowTheirRowsUnderAReadableTitle() throws Exception {
		SystemServices system = appInFront();
		// a new stock to subscribe to: its name and subscription code, its code and price
		String stock = new JSONArray().put(new JSONObject().put("STKCODE", "603912").put("STKNAME", "南岭新材")
				.put("LINKSTK", "732912").put("MARKET", "1").put("FIXPRICE", "9.88")).toString();
		Notification n = PushSdk.publishUntilNotified(system, new JSONObject().put("msg_type_id", "10008")
				.put("title", "今日新股申购").put("message", "今日有 1 只新股可申购：南岭新材。")
				.put("detail", new JSONObject().put("content", stock)).toString());
		assertNotNull("no notification", n);
		LoadFragmentActivity screen = tap(system, n);
		assertReadable(screen, "新股提醒");
		assertReadable(screen, "南岭新材");
		assertReadable(screen, "732912");
		assertReadable(screen, "603912");
		assertReadable(screen, "9.88元");
		// Creates the folder so the screenshot can be written; the result is ignored when it
		// already exists.
		new File("target/screens").mkdirs();
		AppStart.shoot(screen.getWindow().getDecorView(), new File("target/screens/msg-cards-10008.png"));

		String fund = new JSONArray().put(new JSONObject().put("OFCODE", "018302").put("OFNAME", "稳盈债券C")).toString();
		// The second message reuses the same connection and SystemServices; tap drains the intents
		// queued in between.
		n = PushSdk.publishUntilNotified(system, new JSONObject().put("msg_type_id", "10026")
				.put("title", "新基金发行").put("message", "稳盈债券C 今日开始认购。")
				.put("detail", new JSONObject().put("content", fund)).toString());
		assertNotNull("no notification", n);
		screen = tap(system, n);
		assertReadable(screen, "新股申购确认");
		assertReadable(screen, "稳盈债券C");
		assertReadable(screen, "018302");
		AppStart.shoot(screen.getWindow().getDecorView(), new File("target/screens/msg-cards-10026.png"));
	}

	/** The view of screen with the id of this name. */
	private static View view(Activity screen, String id) {
		return screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
	}

	@Test
	public void aMessageArrivingAfterTheCardsWereClearedShowsOnThem() throws Exception {
		SystemServices system = appInFront();
		LoadFragmentActivity screen = tap(system, PushSdk.publishUntilNotified(system, PushSdk.SYSTEM_NOTICE));
		final RecyclerView list = findList(screen.getWindow().getDecorView());
		// the toolbar's menu: 清除全部
		view(screen, "tv_uimain_toolbar_menu2").performClick();
		ShadowLooper.idleMainLooper();
		Screens.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "清除全部").performClick();
		assertTrue("not cleared", system.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The same list reference is kept, so the later check shows the new message lands
				// on this screen without reopening it.
				return list.getAdapter().getItemCount() == 0;
			}
		}));
		assertNotNull("no notification", PushSdk.publishUntilNotified(system,
				"{\"msg_type_id\":\"10028\",\"title\":\"停牌公告\",\"message\":\"明日 9:30 起停牌\"}"));
		assertTrue("the new message is not shown", system.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Exactly one item: the new message, with none of the cleared ones back.
				return list.getAdapter().getItemCount() == 1;
			}
		}));
	}


	@Test
	public void theMessageSettingsShowEachRowsTitleAndSwitchUnderItsGroupsCaption() throws Exception {
		SystemServices system = appInFront();
		Notification n = PushSdk.publishUntilNotified(system,
				"{\"msg_type_id\":\"10028\",\"title\":\"停牌公告\",\"message\":\"明日 9:30 起停牌\"}");
		LoadFragmentActivity cards = tap(system, n);
		// the message centre, as the Me page's message icon opens it (the cards have no way there), and
		// its toolbar's settings icon
		Navigator.supportBuilderFor(cards).startFragment("com.evsanor.tcpmsg.ui.YtTcpMsgRecyclerFragment");
		LoadFragmentActivity centre = Robolectric.buildActivity(LoadFragmentActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		view(centre, "tv_uimain_toolbar_menu2").performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("the settings icon opened nothing", open);
		final LoadFragmentActivity settings = Robolectric.buildActivity(LoadFragmentActivity.class, open).setup().get();
		// Each group holds a caption followed by its row titles, in the expected top-to-bottom
		// order.
		final String[][] groups = { { "新股消息", "新股提醒", "新股申购确认" }, { "理财消息", "理财到期提醒" },
				{ "资金消息", "资金转入转出", "逆回购资金到账" }, { "其他消息", "证件到期提醒" } };
		assertTrue(system.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The settings load asynchronously, so the looper is idled on each poll until the
				// last row's title appears.
				ShadowLooper.idleMainLooper();
				return Screens.findText(settings, "证件到期提醒") != null;
			}
		}));
		int[] at = new int[2];
		// above is the bottom edge of the last checked caption or row. Each caption and row must
		// start at or below it, so screen order matches the array. With a caption at y=100 and 40
		// px high, above becomes 140; a row at 150 passes and one at 120 fails.
		int above = 0;
		for (String[] group : groups) {
			TextView caption = Screens.findText(settings, group[0]);
			assertNotNull(group[0] + " is not shown", caption);
			caption.getLocationOnScreen(at);
			assertTrue(group[0] + " is not under the rows before it", at[1] >= above);
			above = at[1] + caption.getHeight();
			for (int i = 1; i < group.length; i++) {
				assertReadable(settings, group[i]);
				View row = (View) Screens.findText(settings, group[i]).getParent();
				View button = row.findViewById(row.getResources().getIdentifier("yt_setting_tonggle_sw_button", "id", settings.getPackageName()));
				row.getLocationOnScreen(at);
				assertTrue(group[i] + " is not under " + group[0], at[1] >= above);
				above = at[1] + row.getHeight();
				// The switch must be drawn, narrower than half its row and no taller than it.
				assertTrue(group[i] + "'s switch is " + button.getWidth() + " px wide",
						button.getWidth() > 0 && button.getWidth() < row.getWidth() / 2 && button.getHeight() <= row.getHeight());
			}
		}

		// a visitor's switch of a message that needs a login: a dialog says so, and 取消 leaves the switch off
		View row = (View) Screens.findText(settings, "理财到期提醒").getParent();
		SwitchButton button = (SwitchButton) row.findViewById(row.getResources().getIdentifier("yt_setting_tonggle_sw_button", "id", settings.getPackageName()));
		// The session is the visitor's from appInFront, so switching on a row that needs a login
		// is expected to bring up the dialog.
		button.toggle();
		final Dialog[] shown = new Dialog[1];
		assertTrue("no dialog", Screens.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Scans every shown dialog for the login text; if several match, the last one is
				// kept.
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					if (dialog.isShowing() && Screens.findText(dialog.getWindow().getDecorView(), "登录后可接收该消息") != null) {
						shown[0] = dialog;
					}
				}
				return shown[0] != null;
			}
		}));
		Dialog dialog = shown[0];
		assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		Screens.assertNormalDialog(dialog, "取消", "确定");
		dialog.findViewById(R.id.tv_cancelBtn).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		// Cancelling must both close the dialog and leave the switch unchecked.
		assertFalse(button.isChecked());
	}
}
