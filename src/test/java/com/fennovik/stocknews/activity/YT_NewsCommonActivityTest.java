/*
 * Robolectric tests of the shared news list screen, opened as a topic, as the investment calendar
 * or as My Favourites. Each test starts at the news tab and opens YT_NewsCommonActivity through a
 * tap that queues an intent. open turns that intent into a running screen. The favourites tests
 * first keep articles from their detail screens, then open My Favourites through 播报 → 我的收藏 and
 * check the titles listed there. This relies on favourites persisting across screens within one
 * test.
 */
package com.fennovik.stocknews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovik.stocknews.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import kds.szkingdom.android.phone.activity.hq.Screens;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.RecordingWebView;
import start.StandInServers;

import static start.Screens.findText;
import static start.Screens.tapText;
import static start.Screens.waitForText;
import static start.Screens.waitUntil;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp", shadows = RecordingWebView.class)  // a tall screen, so that the lists show all their rows
public class YT_NewsCommonActivityTest {

	/**
	 * The topic entry as it appears in the news list.
	 */
	private static final String TOPIC = "专题：制造业数字化转型";

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/**
	 * Returns the main screen with the news tab selected, for the caller to tap further.
	 */
	private static UserMainActivity newsTab() throws Exception {
		UserMainActivity main = MainScreen.startIdle();
		MainScreen.tapTab(main, "KDS_News");
		return main;
	}

	/**
	 * Fails unless the last tap queued a start of YT_NewsCommonActivity, then runs that screen
	 * with setup().
	 */
	private static YT_NewsCommonActivity open(UserMainActivity from) {
		Intent opened = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing opened", opened);
		assertEquals(YT_NewsCommonActivity.class.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(YT_NewsCommonActivity.class, opened).setup().get();
	}

	@Test
	public void aTopicInTheNewsListOpensItsSections() throws Exception {
		UserMainActivity main = newsTab();
		assertTrue(waitForText(main, TOPIC));
		tapText(main, TOPIC);
		YT_NewsCommonActivity topic = open(main);
		// the articles of its sections: 政策动向, then 公司动态
		assertTrue("no articles", waitForText(topic, "多地出台措施支持制造业高质量发展"));
		assertNotNull(findText(topic, "电子元器件价格企稳 产业链库存回落"));
		assertNotNull("no section header", findText(topic, "政策动向"));
		assertNotNull("no section header", findText(topic, "公司动态"));
		final ImageView banner = (ImageView) topic.findViewById(R.id.iv_topicicon);
		// Passes once the banner view holds a BitmapDrawable, that is, once an image has been set
		// on it.
		assertTrue("no banner image", waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return banner.getDrawable() instanceof BitmapDrawable;
			}
		}));
	}

	@Test
	public void aTopicArticleKeptAsFavouriteOpensFromMyFavourites() throws Exception {
		UserMainActivity main = newsTab();
		assertTrue(waitForText(main, TOPIC));
		tapText(main, TOPIC);
		YT_NewsCommonActivity topic = open(main);
		String title = "多地出台措施支持制造业高质量发展";
		assertTrue(waitForText(topic, title));
		tapText(topic, title);
		// The topic's list queues the article intent; building it and clicking the favourite keeps
		// the article.
		Intent article = shadowOf(topic).getNextStartedActivity();
		KDS_NewsDetailsActivity detail = Robolectric.buildActivity(KDS_NewsDetailsActivity.class, article).setup().get();
		detail.findViewById(R.id.ll_favorite).performClick();

		// The main screen is still running, so the favourites list is reached through its tabs.
		tapText(main, "播报");
		tapText(main, "我的收藏");
		YT_NewsCommonActivity favourites = open(main);
		assertTrue("the favourite is not listed", waitForText(favourites, title));
		tapText(favourites, title);
		Intent kept = shadowOf(favourites).getNextStartedActivity();
		KDS_NewsDetailsActivity again = Robolectric.buildActivity(KDS_NewsDetailsActivity.class, kept).setup().get();
		// The reopened favourite must load the same article text, read through the shared helper.
		String page = KDS_NewsDetailsActivityTest.shownPage((WebView) again.findViewById(R.id.swv_webView));
		assertTrue(page, page.contains("从融资、用地、人才"));
	}

	@Test
	public void theBroadcastPagesCalendarListsTheEvents() throws Exception {
		UserMainActivity main = newsTab();
		assertTrue(waitForText(main, "播报"));
		tapText(main, "播报");
		tapText(main, "投资日历");
		YT_NewsCommonActivity calendar = open(main);
		assertTrue("no events", waitForText(calendar, "华远科技召开年度股东大会 600101"));
	}

	@Test
	public void myFavouritesListTheArticleKeptFromItsPageAndClearEmptiesThem() throws Exception {
		UserMainActivity main = newsTab();
		// The same article as KDS_NewsDetailsActivityTest.TITLE, kept here from the main list
		// instead of from a topic.
		String title = "央行开展逆回购操作 市场流动性保持合理充裕";
		assertTrue(waitForText(main, title));
		tapText(main, title);
		Intent article = shadowOf(main).getNextStartedActivity();
		KDS_NewsDetailsActivity detail = Robolectric.buildActivity(KDS_NewsDetailsActivity.class, article).setup().get();
		detail.findViewById(R.id.ll_favorite).performClick();

		tapText(main, "播报");
		tapText(main, "我的收藏");
		YT_NewsCommonActivity favourites = open(main);
		assertTrue("the favourite is not listed", waitForText(favourites, title));
		assertTrue("the title cannot be read", Screens.readable(findText(favourites, title)));
		// Clearing must leave the empty-list text in place of the entries.
		tapText(favourites, "清空");
		assertTrue(waitForText(favourites, "暂无收藏"));
	}

	@Test
	public void theArticlesNightButtonGivesItsBarAndMyFavouritesNightColoursThenDayColoursAgain() throws Exception {
		UserMainActivity main = newsTab();
		// Two favourites, so that the colour check covers more than one row.
		String[] titles = { KDS_NewsDetailsActivityTest.TITLE, "两市成交额连续三日放大 科技板块领涨" };
		KDS_NewsDetailsActivity detail = null;
		for (String title : titles) {
			assertTrue(waitForText(main, title));
			tapText(main, title);
			// Each article is opened and kept; detail ends as the second article's screen.
			detail = Robolectric.buildActivity(KDS_NewsDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
			detail.findViewById(R.id.ll_favorite).performClick();
		}
		// The first pass switches night mode on and the second switches it off, so the screen is
		// expected to start in day colours.
		for (boolean night : new boolean[] { true, false }) {
			detail.findViewById(R.id.svg_nightMode).performClick();
			int bar = ((ColorDrawable) detail.findViewById(R.id.rl_bottom_root).getBackground()).getColor();
			int text = ((TextView) detail.findViewById(R.id.tv_favorites)).getCurrentTextColor();
			// In night mode the bar is darker than its text; in day mode it is not.
			assertEquals("the article's bar is dark under light text", night, Color.luminance(bar) < Color.luminance(text));
			tapText(main, "播报");
			tapText(main, "我的收藏");
			YT_NewsCommonActivity favourites = open(main);
			for (String title : titles) {
				assertTrue(waitForText(favourites, title));
				assertTrue("cannot be read: " + title, Screens.readable(findText(favourites, title)));
			}
			// the user opens a favourite, whose night button is tapped next
			tapText(favourites, titles[0]);
			// The next pass clicks night mode on this new screen, so the mode must carry over from
			// the screen where it was last set.
			detail = Robolectric.buildActivity(KDS_NewsDetailsActivity.class, shadowOf(favourites).getNextStartedActivity()).setup().get();
		}
	}
}
