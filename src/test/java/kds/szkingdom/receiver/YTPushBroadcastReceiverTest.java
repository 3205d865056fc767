package kds.szkingdom.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;

import com.evsanor.tcpmsg.ui.YtTcpMsgCardFragment;
import com.evsanor.uimain.ui.LoadFragmentActivity;
import com.fennovik.android.phone.HLKdsInitActivity;
import com.jalvirex.im.push.TKNotificationMessage;
import com.jalvirex.im.push.TKPush;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.PushSdk;
import start.StandInServers;
import start.SystemServices;

@RunWith(RobolectricTestRunner.class)
public class YTPushBroadcastReceiverTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** The push connection lives in statics of the process: end it as the process's end would. */
	@After
	public void endPushConnection() throws Exception {
		PushSdk.endConnection();
	}

	@Test
	public void aNotificationTappedWhileTheAppIsNotInFrontOpensTheMessageCardsThroughTheLauncher() throws Exception {
		// the app's visitor login (MyApplication): the bus gives the user id, then the push connects
		SystemServices system = new SystemServices();
		assertTrue(system.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return TKPush.getInstance().getUserId() != null && !TKPush.getInstance().getUserId().isEmpty();
			}
		}));

		// the visitor subscribes to its topics once connected: publish until it gets one
		Notification n = PushSdk.publishUntilNotified(system, PushSdk.SYSTEM_NOTICE);
		assertNotNull("no notification", n);
		// the app's name as title, the published message as text
		assertEquals("今晚 22:00 系统升级", shadowOf(n).getContentText());

		// the tap, with no screen of the app in front, starts the launcher, which opens the main screen
		n.contentIntent.send();
		Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HLKdsInitActivity.class.getName(), tap.getComponent().getClassName());
		final Activity launcher = Robolectric.buildActivity(HLKdsInitActivity.class, tap).setup().get();
		assertTrue("the launcher did not finish", system.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return launcher.isFinishing();
			}
		}));
		// what the launcher started, in the order it started them (the record gives the latest first)
		List<Intent> started = new ArrayList<Intent>();
		for (Intent next = shadowOf(launcher).getNextStartedActivity(); next != null;
				next = shadowOf(launcher).getNextStartedActivity()) {
			started.add(0, next);
		}
		assertEquals(UserMainActivity.class.getName(), started.get(0).getComponent().getClassName());
		ActivityController<UserMainActivity> main = Robolectric.buildActivity(UserMainActivity.class, started.get(0)).setup();
		while (shadowOf(main.get()).getNextStartedActivity() != null) {
			// what the main screen opened on its own
		}
		// the main screen is singleTask: what the launcher started next goes to it as a new intent,
		// and the main screen opens the message cards of the tapped message
		for (Intent next : started.subList(1, started.size())) {
			main.newIntent(next);
		}
		Intent cards = shadowOf(main.get()).getNextStartedActivity();
		assertNotNull("the main screen opened no message cards", cards);
		assertEquals(LoadFragmentActivity.class.getName(), cards.getComponent().getClassName());
		assertEquals(YtTcpMsgCardFragment.class.getName(), cards.getStringExtra("FragmentName"));
		TKNotificationMessage tapped = cards.getParcelableExtra("notifyMsg");
		assertEquals("10028", tapped.getMessageType());
	}
}
