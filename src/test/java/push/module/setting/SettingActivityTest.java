/*
 * Tests the push demo's settings screen, which is reached from MainActivity once a visitor login
 * has set a user id. One test switches a topic's toggle off and compares the UI state with the
 * subscription list queried directly from TKPush, before and after. The other opens ConfigActivity
 * from the settings toolbar and checks that each value view is laid out after its caption without
 * clipping it. Each test uses its own SystemServices to pump the loopers, and the push connection
 * ends after each test.
 */
package push.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvirex.im.push.TKPush;
import com.jalvirex.im.push.code.callback.ValueCallback;
import com.jalvirex.im.push.code.data.model.TKTopicBean;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import push.module.config.ConfigActivity;
import push.module.main.MainActivity;
import start.PushSdk;
import start.Screens;
import start.StandInServers;
import start.SystemServices;

@RunWith(RobolectricTestRunner.class)
@Config(application = push.PushDemoApplication.class)
public class SettingActivityTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** The push connection lives in statics of the process: end it as the process's end would. */
	@After
	public void endPushConnection() throws Exception {
		PushSdk.endConnection();
	}

	/** The topic names the bus says this user is subscribed to. */
	private static List<String> subscribed(SystemServices system) throws Exception {
		// The callback runs asynchronously, so results come back through captured final objects.
		// The one-element array lets the anonymous class set a flag that runUntil then polls.
		final List<String> names = new ArrayList<String>();
		final boolean[] answered = new boolean[1];
		TKPush.getInstance().getSubscribedTopicList(new ValueCallback<List<TKTopicBean>>() {
			@Override
			public void onSuccess(List<TKTopicBean> topics) {
				for (TKTopicBean t : topics) {
					names.add(t.getName());
				}
				answered[0] = true;
			}

			@Override
			public void onError(Throwable throwable) {
				// An error leaves names empty, so every topic then reads as not subscribed.
				answered[0] = true;
			}
		});
		system.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answered[0];
			}
		});
		return names;
	}

	/** The demo's main screen logs in (as a visitor); the settings icon of its toolbar opens the settings. */
	private static SettingActivity settings(SystemServices system) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
		// Waits for a non-empty user id so that login is complete before the settings are opened.
		assertTrue(system.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return TKPush.getInstance().getUserId() != null && !TKPush.getInstance().getUserId().isEmpty();
			}
		}));
		main.findViewById(0).performClick();
		// The click only records the intent in the shadow. The activity must be built by hand from
		// that intent at the return.
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(SettingActivity.class, open).setup().get();
	}

	@Test
	public void switchingATopicOffUnsubscribesItOnTheBus() throws Exception {
		final SystemServices system = new SystemServices();
		SettingActivity settings = settings(system);
		// Read directly from the field, since the test shares SettingActivity's package.
		final ListView topics = settings.mLvTopicList;
		assertTrue("no topics", system.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return topics.getChildCount() > 0;
			}
		}));

		View row = topics.getChildAt(0);
		String name = ((TextView) row.findViewById(row.getResources().getIdentifier("tv_item_name", "id",
				settings.getPackageName()))).getText().toString();
		final CompoundButton toggle = (CompoundButton) row.findViewById(row.getResources().getIdentifier(
				"item_toggle_view", "id", settings.getPackageName()));
		// The UI toggle and the bus must agree at the start; otherwise the later check proves
		// nothing.
		assertTrue(name + " starts subscribed", toggle.isChecked() && subscribed(system).contains(name));

		toggle.performClick();
		// This waits a fixed number of rounds rather than on a condition. rounds counts 1 to 40 as
		// false and returns true on the 41st call, giving the unsubscribe time to reach the bus.
		system.runUntil(new Callable<Boolean>() {
			int rounds;

			@Override
			public Boolean call() {
				return ++rounds > 40;
			}
		});

		assertFalse(toggle.isChecked());
		assertFalse(name + " is still subscribed", subscribed(system).contains(name));
	}

	@Test
	public void theRuntimeInfoShowsEachValueAfterItsCaption() throws Exception {
		SettingActivity settings = settings(new SystemServices());
		settings.findViewById(0).performClick(); // 运行信息 in the toolbar
		Intent open = shadowOf(settings).getNextStartedActivity();
		assertEquals(ConfigActivity.class.getName(), open.getComponent().getClassName());
		ConfigActivity info = Robolectric.buildActivity(ConfigActivity.class, open).setup().get();
		// Each pair holds the value view's id name and the caption text expected beside it.
		String[][] values = { { "tv_web_protocol", "协议" }, { "tv_web_ip", "服务器" }, { "tv_user_id", "用户ID" },
				{ "tv_user_type", "用户类型" }, { "tv_user_online_time", "在线时长" }, { "tv_sdk_version", "SDK版本" },
				{ "tv_connection_protocol", "连接协议" }, { "tv_connection_ip", "连接地址" }, { "tv_connection_status", "连接状态" } };
		for (String[] value : values) {
			TextView shown = (TextView) info.findViewById(info.getResources().getIdentifier(value[0], "id", info.getPackageName()));
			// findText may return null, which the next assertion reports.
			TextView caption = Screens.findText(info, value[1]);
			assertNotNull(value[1] + " is not shown", caption);
			// The caption must share the value's parent, and its right edge must not pass the
			// value's left edge. Its width must also hold the measured caption text, so a caption
			// measuring 40 px in a 36 px wide view fails.
			assertTrue(value[0] + " is not after " + value[1], caption.getParent() == shown.getParent()
					&& caption.getRight() <= shown.getLeft() && caption.getWidth() >= caption.getPaint().measureText(value[1]));
		}
	}
}
