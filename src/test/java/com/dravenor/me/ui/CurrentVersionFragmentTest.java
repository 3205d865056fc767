package com.dravenor.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.TextView;

import com.evsanor.uimain.ui.LoadFragmentActivity;
import com.fennovik.android.phone.config.KdsSysConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.Callable;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

import static start.Screens.findText;
import static start.Screens.tapText;
import static start.Screens.waitForText;
import static start.Screens.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class CurrentVersionFragmentTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	@Test
	public void theVersionShortcutShowsTheReleaseItsNotesAndDownloadsIt() throws Exception {
		UserMainActivity main = MainScreen.startIdle();
		MainScreen.recordOnTop(main);
		MainScreen.tapTab(main, "KDS_HomePage");
		assertTrue(waitForText(main, "版本信息"));
		tapText(main, "版本信息");
		// getNextStartedActivity removes the recorded intent, so later calls see only newer ones.
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertNotNull("版本信息 opened nothing", opened);
		// The page to load is named by the intent's FragmentName extra.
		assertEquals(CurrentVersionFragment.class.getName(), opened.getStringExtra("FragmentName"));

		// this client's version, the one that 系统设置's 软件升级 shows too, on screen above the release that
		// the init config offers
		LoadFragmentActivity page = Robolectric.buildActivity(LoadFragmentActivity.class, opened).setup().get();
		// The version shown here must equal the one the release-notes page reports.
		assertEquals(KdsSysConfig.getClientVersion(), FunctionIntroductionFragment.getVersionCode());
		TextView version = findText(page, KdsSysConfig.getClientVersion());
		assertNotNull(version);
		// getGlobalVisibleRect returns false when the view is wholly clipped or scrolled out of
		// the window.
		assertTrue("the version is off screen", version.getGlobalVisibleRect(new Rect()));
		assertTrue(waitForText(page, "3.2.5"));
		tapText(page, "软件更新");
		opened = shadowOf(page).getNextStartedActivity();
		assertNotNull("软件更新 opened nothing", opened);
		assertEquals(FunctionIntroductionFragment.class.getName(), opened.getStringExtra("FragmentName"));

		final LoadFragmentActivity notes = Robolectric.buildActivity(LoadFragmentActivity.class, opened).setup().get();
		assertNotNull("no release notes", findText(notes, "修复已知问题"));
		tapText(notes, "立即更新");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no update prompt", ask);
		// Clicking the positive button accepts the update.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the package is downloaded from the stand-in and handed to the installer
		assertTrue("nothing installed", waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peekNextStartedActivity leaves the intent in place, so polling can repeat, and
				// the later getNextStartedActivity takes that same intent.
				Intent install = shadowOf(notes).peekNextStartedActivity();
				return install != null && Intent.ACTION_VIEW.equals(install.getAction());
			}
		}));
		Intent install = shadowOf(notes).getNextStartedActivity();
		// This is the standard MIME type for an Android package, as passed to the installer.
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("app-release.apk", apk.getName());
		// The file must exist at the intent's path and hold some bytes.
		assertTrue(apk.length() > 0);
	}
}
