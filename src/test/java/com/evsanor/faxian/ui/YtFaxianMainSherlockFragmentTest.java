package com.evsanor.faxian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evsanor.h5box.error.BundleHolder;
import com.evsanor.h5box.ui.YtBrowserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import kds.szkingdom.android.phone.activity.hq.Screens;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

import static start.Screens.findText;
import static start.Screens.tapText;
import static start.Screens.waitForText;

@RunWith(RobolectricTestRunner.class)
public class YtFaxianMainSherlockFragmentTest {

	@BeforeClass
	public static void servers() {
		// Runs once before any test in the class, so every request the screen makes has a server
		// to answer it.
		StandInServers.start();
	}

	@Test
	public void discoveryTabListsTheServersItemsAndOpensTheirPages() throws Exception {
		UserMainActivity main = MainScreen.startIdle();
		MainScreen.tapTab(main, "KDS_DesC");
		// The items arrive asynchronously from the server, so this waits for one before the plain
		// lookups that follow.
		assertTrue("no discovery items", waitForText(main, "热点专题"));
		assertNotNull(findText(main, "制造业数字化转型"));
		assertNotNull(findText(main, "研究报告"));

		tapText(main, "热点专题");
		// Takes the intent that the tap queued; it is null if the tap started no activity.
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertNotNull("the item opened nothing", opened);
		assertEquals(YtBrowserActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getStringExtra(BundleHolder.PARAM_URL).endsWith("/api/news/html/?id=N1008"));

		// a page that fails to load gives way to the bundled error page that the app names
		YtBrowserActivity browser = Robolectric.buildActivity(YtBrowserActivity.class, opened).setup().get();
		WebView web = Screens.find(browser.getWindow().getDecorView(), WebView.class);
		// Calls the client the browser installed, passing the last loaded URL as the failing one,
		// so the browser's own error handling runs.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", shadowOf(web).getLastLoadedUrl());
		String error = shadowOf(web).getLastLoadedUrl();
		assertTrue(error, error.endsWith("-error.html")
				&& new File("src/main/assets/" + error.substring("file:///android_asset/".length())).isFile());
	}
}
