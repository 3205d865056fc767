package kds.szkingdom.wo.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;

import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.activity.ZXDetailSherlockFragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

import static start.Screens.tapText;
import static start.Screens.waitForText;

@RunWith(RobolectricTestRunner.class)
public class MyNewsActivityTest {

	private static final String TITLE = "央行开展逆回购操作 市场流动性保持合理充裕";

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	@Test
	public void anArticleKeptFromItsPageIsListedAndOpensAsADetail() throws Exception {
		// kept: the news tab's article page, its favourite button
		ValueAnimator.setDurationScale(0f);
		UserMainActivity main = MainScreen.start();
		while (shadowOf(main).getNextStartedActivity() != null) {
			// what the start opened on its own
		}
		MainScreen.tapTab(main, "KDS_News");
		assertTrue(waitForText(main, TITLE));
		tapText(main, TITLE);
		Intent article = shadowOf(main).getNextStartedActivity();
		KDS_NewsDetailsActivity page = Robolectric.buildActivity(KDS_NewsDetailsActivity.class, article).setup().get();
		page.findViewById(R.id.ll_favorite).performClick();

		MyNewsActivity mine = Robolectric.buildActivity(MyNewsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyNewsActivity.class)).setup().get();
		assertTrue("the kept article is not listed", waitForText(mine, TITLE));
		tapText(mine, TITLE);
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertNotNull("the article opened nothing", detail);
		assertEquals(ZXDetailSherlockFragmentActivity.class.getName(), detail.getComponent().getClassName());
		ZXDetailSherlockFragmentActivity shown = Robolectric.buildActivity(ZXDetailSherlockFragmentActivity.class, detail).setup().get();
		assertTrue("no article text", waitForText(shown, TITLE));
	}
}
