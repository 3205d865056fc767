/*
 * Sends feedback from the chat screen opened by the Me tab's 意见反馈 item and checks three things:
 * the message and the server's reply are shown, a new instance loads the message from the server's
 * history, and a pause and resume refetches without duplicating rows. A DataSetObserver on the
 * list adapter marks the refetch, and the row count taken before it must match the count after.
 */
package kds.szkingdom.wo.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.EditText;
import android.widget.ListView;

import com.fennovik.modeWO.android.phone.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

import static start.Screens.tapText;
import static start.Screens.waitUntil;
import static start.Screens.waitForText;

@RunWith(RobolectricTestRunner.class)
public class UserFeedBackSherlockActivityTest {

	private static final String FEEDBACK = "行情刷新太慢";

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	@Test
	public void feedbackSentFromTheMeTabIsAnsweredAndKept() throws Exception {
		UserMainActivity main = MainScreen.startIdle();
		MainScreen.tapTab(main, "KDS_Me");
		assertTrue(waitForText(main, "意见反馈"));
		tapText(main, "意见反馈");
		// Tapping the item only records the start, so the intent is read back here and built into
		// the activity.
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertNotNull("意见反馈 opened nothing", opened);
		assertEquals(UserFeedBackSherlockActivity.class.getName(), opened.getComponent().getClassName());

		UserFeedBackSherlockActivity chat = Robolectric.buildActivity(UserFeedBackSherlockActivity.class, opened).setup().get();
		((EditText) chat.findViewById(R.id.edt_chat)).setText(FEEDBACK);
		chat.findViewById(R.id.btn_send).performClick();
		assertTrue("the feedback is not shown", waitForText(chat, FEEDBACK));
		// The reply counts the characters of the feedback: 行情刷新太慢 has 6, hence （6字）.
		assertTrue("no reply", waitForText(chat, "感谢您的反馈（6字），我们会尽快处理。"));

		// opened again: the history comes from the server
		ActivityController<UserFeedBackSherlockActivity> again = Robolectric.buildActivity(UserFeedBackSherlockActivity.class, opened).setup();
		assertTrue("the history lacks the feedback", waitForText(again.get(), FEEDBACK));

		// back from another screen: the history is fetched again and each message is shown once
		ListView list = ((PullToRefreshListView) again.get().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The count taken before the refetch is the baseline; an added copy of any message would
		// raise it.
		int shown = list.getAdapter().getCount();
		// A one-element array lets the anonymous observer set the flag.
		final boolean[] fetched = { false };
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				fetched[0] = true;
			}
		});
		// The pause and resume trigger the fetch; the observer's onChanged fires when the adapter
		// is refilled.
		again.pause().resume();
		assertTrue(waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return fetched[0];
			}
		}));
		assertEquals(shown, list.getAdapter().getCount());
	}
}
