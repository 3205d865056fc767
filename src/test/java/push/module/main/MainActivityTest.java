/*
 * Runs the push demo's MainActivity under Robolectric against the servers that StandInServers
 * starts. It waits, through SystemServices.runUntil, until the conversation list has rows. It then
 * checks the 系统公告 row's message text and unread count, and checks that clicking the first row
 * starts MessageListActivity with that row's name as the topic extra. The servers start once for
 * the class, and the push connection ends after each test.
 */
package push.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import push.module.chat.MessageListActivity;
import start.PushSdk;
import start.StandInServers;
import start.SystemServices;

@RunWith(RobolectricTestRunner.class)
@Config(application = push.PushDemoApplication.class)
public class MainActivityTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** The push connection lives in statics of the process: end it as the process's end would. */
	@After
	public void endPushConnection() throws Exception {
		PushSdk.endConnection();
	}

	/**
	 * Resolves idName to a resource id by name at run time; the row must hold a TextView with that
	 * id.
	 */
	private static String text(View row, String idName) {
		int id = row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName());
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theDemoLogsInAndListsTheConversationsWithTheirUnreadCounts() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
		int listId = main.getResources().getIdentifier("lv_conversation_list", "id", main.getPackageName());
		final ListView list = (ListView) main.findViewById(listId);
		// The result of runUntil is asserted, so the test fails with "no conversations" if the
		// adapter never fills.
		assertTrue("no conversations", new SystemServices().runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		}));
		// the bus holds unread messages of type 系统公告 for a new visitor
		boolean found = false;
		// getChildCount counts only the rows the ListView has laid out, so 系统公告 must be among them
		// to be found.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if ("系统公告".equals(text(row, "tv_username"))) {
				found = true;
				assertTrue(text(row, "tv_msg").length() > 0);
				// parseInt throws on non-numeric text, which also fails the test.
				assertTrue(Integer.parseInt(text(row, "tv_unread_msg_number")) >= 2);
			}
		}
		assertTrue("系统公告 is not listed", found);

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
		// The extra must match the name shown in the clicked row.
		assertEquals(text(list.getChildAt(0), "tv_username"), open.getStringExtra(MessageListActivity.Extra_TOPIC_NAME));
	}
}
