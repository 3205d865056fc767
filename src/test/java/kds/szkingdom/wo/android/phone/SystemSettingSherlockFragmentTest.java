/*
 * Drives the system settings screen in two ways. The first test opens it directly in
 * WoModeActivity. It changes the language to traditional Chinese and back, changes the skin, and
 * follows the site row to ServerSelectFragment. The second test reaches the screen from the main
 * screen's Me tab and taps 软件升级 (software upgrade). It confirms the dialog, runs the
 * DownloadService that started, and checks the install intent: a readable content URI whose stream
 * holds the expected package text. row finds a clickable row by its title text anywhere in a view
 * tree.
 */
package kds.szkingdom.wo.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovik.android.phone.service.DownloadService;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.base.Res;
import com.fennovik.modeWO.android.phone.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.Callable;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.Screens;
import start.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingSherlockFragmentTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** The row (the clickable view) whose title is text, or null. */
	private static View row(View view, String text) {
		// On a match, the search climbs from the TextView through its parents and returns the
		// first one with a click listener. If no such parent exists, the search goes on through
		// the remaining children.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				if (v.hasOnClickListeners()) {
					return v;
				}
			}
		}
		// The search is depth-first in child order, so the first matching row in layout order
		// wins.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = row(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void theMeMenuOpensTheSettingsWhereLanguageSkinAndSiteChange() throws Exception {
		ValueAnimator.setDurationScale(0f);
		// what the Me menu's "system settings" item opens
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WoModeActivity.class)
				.putExtra("KEY", Res.getString(R.string.Package_SystemSettingSherlockFragment));
		WoModeActivity host = Robolectric.buildActivity(WoModeActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		// getCurrentFragmentClassName returns the fragment instance itself, which is why
		// instanceof is used on it.
		assertTrue(host.getCurrentFragmentClassName() instanceof SystemSettingSherlockFragment);
		View list = host.getCurrentFragmentClassName().getView().findViewById(R.id.ll_parent);
		// the generic rows (the sliders and switches handle their own input)
		for (String title : new String[] { "站点选择", "语言", "皮肤", "清除缓存" }) {
			assertNotNull("no row " + title, row(list, title));
		}

		row(list, "语言").performClick();
		PopupWindow languages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		languages.getContentView().findViewById(R.id.txt_traditional_chinese).performClick();
		assertEquals(Locale.TRADITIONAL_CHINESE, LanguageUtils.getCurLanguage());
		// After the language change, the rows are titled in the traditional form, so later lookups
		// must use 語言.
		assertNotNull("the rows are not in traditional Chinese", row(list, "語言"));
		// These steps return the app to simplified Chinese through both the stored setting and the
		// popup, so later steps and tests see simplified titles.
		LanguageUtils.getInstance().setLanguage(Locale.SIMPLIFIED_CHINESE);
		row(list, "語言").performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.txt_simplified_chinese).performClick();

		String before = SkinManager.getCurSkinType();
		row(list, "皮肤").performClick();
		ViewGroup skins = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Each TextView in the skin popup is clicked in turn until the current skin differs from
		// the one at the start, so the loop stops at the first choice that changes it.
		for (int i = 0; i < skins.getChildCount() && before.equals(SkinManager.getCurSkinType()); i++) {
			if (skins.getChildAt(i) instanceof TextView) {
				skins.getChildAt(i).performClick();
			}
		}
		assertNotEquals(before, SkinManager.getCurSkinType());

		row(list, "站点选择").performClick();
		ShadowLooper.idleMainLooper();
		// The site row replaces the fragment inside the same host rather than starting a new
		// activity.
		assertTrue(host.getCurrentFragmentClassName() instanceof ServerSelectFragment);
	}

	@Test
	public void theUpgradeRowDownloadsTheNewReleaseAndHandsItToTheInstallerReadable() throws Exception {
		UserMainActivity main = MainScreen.startIdle();
		MainScreen.tapTab(main, "KDS_Me");
		Screens.tapText(main, "系统设置");
		// The settings screen is built from the intent that the tap on 系统设置 (system settings)
		// recorded on the main screen.
		Activity settings = Robolectric.buildActivity(WoModeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper();
		Screens.tapText(settings, "软件升级");
		// the init config offers 3.2.5: 立即更新
		ShadowDialog.getLatestDialog().findViewById(R.id.baseui_dialog_right_button).performClick();
		// Starting the main screen also starts other services, so the recorded starts are skipped
		// until DownloadService. If it is never found, started ends as null and the next assertion
		// fails.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (started != null && !DownloadService.class.getName().equals(started.getComponent().getClassName())) {
			// the services the start runs (push)
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertNotNull("the download did not start", started);
		final DownloadService service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1).get();
		// The one-element array lets the anonymous Callable hand back the intent it took from the
		// record.
		final Intent[] opened = new Intent[1];
		assertTrue("no install screen opened", Screens.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNextStartedActivity removes the intent from the record, so the call must keep
				// it at the moment it is non-null.
				return (opened[0] = shadowOf(service).getNextStartedActivity()) != null;
			}
		}));
		Intent install = opened[0];
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// the installer is another app: it gets a content address it may read, not a private file's path
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// (left open: the test JVM cannot close a provider's descriptor; the JVM ends with the class)
		InputStream in = service.getContentResolver().openInputStream(install.getData());
		// The "\\A" delimiter makes the Scanner return the whole stream as one token.
		assertEquals("stand-in release package 3.2.5", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
	}
}
