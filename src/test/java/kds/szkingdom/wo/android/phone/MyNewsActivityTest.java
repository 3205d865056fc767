/*
 * Checks that an article marked as a favourite on its detail page appears in MyNewsActivity and
 * opens again from there. The test borrows KDS_NewsDetailsActivityTest's tapArticle intent and
 * TITLE, builds the detail page from that intent and clicks its favourite button. It then builds a
 * fresh MyNewsActivity, waits for the title, taps it, and builds the
 * ZXDetailSherlockFragmentActivity that the tap started.
 */
package kds.szkingdom.wo.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivityTest;
import com.fennovik.stocknews.activity.ZXDetailSherlockFragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.StandInServers;

import static start.Screens.tapText;
import static start.Screens.waitForText;

@RunWith(RobolectricTestRunner.class)
public class MyNewsActivityTest {

	/**
	 * The title is shared with KDS_NewsDetailsActivityTest so that the text searched for here is
	 * the one on the article that tapArticle opens.
	 */
	private static final String TITLE = KDS_NewsDetailsActivityTest.TITLE;

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	@Test
	public void anArticleKeptFromItsPageIsListedAndOpensAsADetail() throws Exception {
		// kept: the news tab's article page, its favourite button
		Intent article = KDS_NewsDetailsActivityTest.tapArticle();
		KDS_NewsDetailsActivity page = Robolectric.buildActivity(KDS_NewsDetailsActivity.class, article).setup().get();
		page.findViewById(R.id.ll_favorite).performClick();

		// The list screen is built only after the favourite click, so it must find the kept
		// article when it loads.
		MyNewsActivity mine = Robolectric.buildActivity(MyNewsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyNewsActivity.class)).setup().get();
		assertTrue("the kept article is not listed", waitForText(mine, TITLE));
		tapText(mine, TITLE);
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertNotNull("the article opened nothing", detail);
		assertEquals(ZXDetailSherlockFragmentActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent is built into a real activity because the tap only records it; the
		// title must then appear there too.
		ZXDetailSherlockFragmentActivity shown = Robolectric.buildActivity(ZXDetailSherlockFragmentActivity.class, detail).setup().get();
		assertTrue("no article text", waitForText(shown, TITLE));
	}
}
