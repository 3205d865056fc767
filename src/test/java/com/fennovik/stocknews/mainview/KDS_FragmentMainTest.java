/*
 * Robolectric tests of the news tab's channel pager. Each page is a KdsBaseBaseView, and page()
 * finds it by the funType extra of its intent. Tests tap a channel tab and poll until its page
 * exists and lists an article. One article belongs to two channels and another to one, so a test
 * can tell that a page lists only its own channel. The tall-screen qualifier lets every row of a
 * list be found as text.
 */
package com.fennovik.stocknews.mainview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.channel.ChannelActivity;
import com.kdslibs.ui.viewpager.KdsBaseBaseView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

import static start.Screens.findText;
import static start.Screens.tapText;
import static start.Screens.waitForText;
import static start.Screens.waitUntil;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")  // a tall screen, so that a channel's list shows all its rows
public class KDS_FragmentMainTest {

	private static final String MANUFACTURING = "多地出台措施支持制造业高质量发展"; // channels Z1, L341
	/**
	 * Listed in Z1 and L239 but not in L341, so it separates 公司 from 要闻.
	 */
	private static final String SOFTWARE = "华远科技发布新一代工业软件平台"; // channels Z1, L239

	/**
	 * Runs once, before any test in the class.
	 */
	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	private static UserMainActivity openNewsTab() throws Exception {
		UserMainActivity main = MainScreen.startIdle();
		MainScreen.tapTab(main, "KDS_News");
		return main;
	}

	/** The page of the channel with this funType. */
	private static View page(UserMainActivity main, String funType) {
		// Only the pager's current children are searched; a page not yet built gives null, so
		// callers check for null while polling.
		ViewGroup pager = (ViewGroup) main.findViewById(R.id.mViewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child instanceof KdsBaseBaseView
					&& funType.equals(((KdsBaseBaseView) child).getIntent().getStringExtra("funType"))) {
				return child;
			}
		}
		return null;
	}

	@Test
	public void newsTabListsEachChannelsNews() throws Exception {
		final UserMainActivity main = openNewsTab();
		assertTrue("no news", waitForText(main, "央行开展逆回购操作 市场流动性保持合理充裕"));
		// Z1 is the channel shown first, so it already lists the article when the tab opens.
		assertNotNull(findText(page(main, "Z1"), SOFTWARE));
		tapText(main, "要闻");
		assertTrue(waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View important = page(main, "L341");
				return important != null && findText(important, MANUFACTURING) != null;
			}
		}));
		// A later lookup of the same page, which must not list the software article.
		assertNull("要闻 lists another channel's article", findText(page(main, "L341"), SOFTWARE));
	}

	@Test
	public void aChannelAddedInTheEditorGetsItsTabAndNews() throws Exception {
		final UserMainActivity main = openNewsTab();
		assertTrue(waitForText(main, "滚动"));
		// The more-columns button queues the channel editor.
		main.findViewById(R.id.button_more_columns).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(ChannelActivity.class.getName(), opened.getComponent().getClassName());

		ChannelActivity editor = Robolectric.buildActivity(ChannelActivity.class, opened).setup().get();
		tapText(editor, "公司");
		// Closing the editor must add the chosen channel as a tab on the still-running main
		// screen.
		editor.findViewById(R.id.stocknews_channel_close).performClick();

		assertTrue("no 公司 tab", waitForText(main, "公司"));
		tapText(main, "公司");
		assertTrue(waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View company = page(main, "L239");
				return company != null && findText(company, SOFTWARE) != null;
			}
		}));
	}

	@Test
	public void theMyStocksChannelListsTheNewsOfMyStocks() throws Exception {
		// The stock is stored before the news tab opens, so the 自选 channel (S4) has it when it
		// asks for news.
		UserStockSQLMgr.insertData(RuntimeEnvironment.getApplication(), "华远科技", "600101", "1", "", "自选", "0", "");
		final UserMainActivity main = openNewsTab();
		assertTrue(waitForText(main, "自选"));
		tapText(main, "自选");
		assertTrue("no news of my stocks", waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View mine = page(main, "S4");
				return mine != null && findText(mine, SOFTWARE) != null;
			}
		}));
		// The bank's news belongs to no stored stock, so S4 must not list it.
		assertNull("news of a stock not in my list", findText(page(main, "S4"), "东岭银行一季度净利润同比增长"));
	}
}
