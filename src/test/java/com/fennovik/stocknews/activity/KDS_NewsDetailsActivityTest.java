/*
 * Robolectric tests of the news article screen, driven from a tap in the news list. tapArticle
 * returns the intent the list starts without running it, so each test builds the details activity
 * itself. shownPage reads the page that the RecordingWebView shadow recorded.
 * YT_NewsCommonActivityTest reuses both shownPage and TITLE.
 */
package com.fennovik.stocknews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.favorites.FavorCacheDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.RecordingWebView;
import start.StandInServers;

import static start.Screens.tapText;
import static start.Screens.waitForText;
import static start.Screens.waitUntil;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class KDS_NewsDetailsActivityTest {

	/**
	 * Public so that other test classes can find and tap the same article.
	 */
	public static final String TITLE = "央行开展逆回购操作 市场流动性保持合理充裕"; // N1001

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** The news tab's first channel, then a tap on the article: the intent the list builds. */
	public static Intent tapArticle() throws Exception {
		// Returns the started intent rather than an activity, so callers can check its extras and
		// build more than one screen from it.
		UserMainActivity main = MainScreen.startIdle();
		MainScreen.tapTab(main, "KDS_News");
		assertTrue(waitForText(main, TITLE));
		tapText(main, TITLE);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertNotNull("the article opened nothing", opened);
		assertEquals(KDS_NewsDetailsActivity.class.getName(), opened.getComponent().getClassName());
		return opened;
	}

	/** The page that the web view shows (with RecordingWebView), once loaded. */
	public static String shownPage(final WebView web) throws Exception {
		// waitUntil polls until the shadow has recorded a loaded page.
		assertTrue("no page", waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return RecordingWebView.of(web).lastPage() != null;
			}
		}));
		// The recorded page must be a file: URI, because new File(URI) throws for any other
		// scheme; its bytes are read as UTF-8 text.
		return new String(Files.readAllBytes(new File(URI.create(RecordingWebView.of(web).lastPage())).toPath()),
				StandardCharsets.UTF_8);
	}

	@Test
	public void anArticleTappedInTheListShowsItsText() throws Exception {
		// setup() takes the activity through create, start and resume, so its web view has started
		// loading.
		KDS_NewsDetailsActivity detail = Robolectric.buildActivity(KDS_NewsDetailsActivity.class, tapArticle()).setup().get();
		String page = shownPage((WebView) detail.findViewById(R.id.swv_webView));
		assertTrue(page, page.contains("中标利率与上期持平"));
	}

	@Test
	public void theFavouriteButtonKeepsAndDropsTheArticle() throws Exception {
		Intent intent = tapArticle();
		KDS_NewsDetailsActivity detail = Robolectric.buildActivity(KDS_NewsDetailsActivity.class, intent).setup().get();
		// Opens the favourites store under the same name as the screen's, and uses the intent's
		// funType and newsId as the key.
		FavorCacheDao favourites = new FavorCacheDao(detail, "news2_0_favorite_10000000000");
		String funType = intent.getStringExtra("funType");
		String newsId = intent.getStringExtra("newsId");

		// The first click stores the article and the second removes it, so the button toggles.
		detail.findViewById(R.id.ll_favorite).performClick();
		assertTrue(favourites.exists(funType, newsId));
		detail.findViewById(R.id.ll_favorite).performClick();
		assertFalse(favourites.exists(funType, newsId));
	}

	@Test
	public void theBigFontIsKeptForTheNextArticle() throws Exception {
		Intent intent = tapArticle();
		KDS_NewsDetailsActivity detail = Robolectric.buildActivity(KDS_NewsDetailsActivity.class, intent).setup().get();
		detail.findViewById(R.id.svg_fontSize).performClick();
		// The big-font choice is saved under DATA_USER, where a later screen can read it.
		assertTrue(SharedPreferenceUtils.getPreference("DATA_USER", "yt_news_detail_state", false));

		// A second screen built from the same intent must pick up the saved font size.
		KDS_NewsDetailsActivity next = Robolectric.buildActivity(KDS_NewsDetailsActivity.class, intent).setup().get();
		WebView web = (WebView) next.findViewById(R.id.swv_webView);
		// Waits until the page has loaded, because the init call is recorded only after that.
		shownPage(web);
		// the page is told: not night mode ('1'), big font ('1')
		assertEquals("'1','1'", RecordingWebView.of(web).lastCall("onWebviewInit"));
	}
}
