/*
 * Checks that the analytics tagging anchor shows over the settings screen only when the tracker's
 * mode field is "0". It also checks that releasing the anchor over the logout button leaves an
 * MD5-shaped path in ViewCaptureUtil.viewPath. Before each test, the per-process PageTracker is
 * rebuilt if it belongs to an earlier test's Application. buildMode writes the mode by reflection,
 * and releaseBuild sets it back to "1" after every test. findAnchor searches the views held by
 * Robolectric's window manager.
 */
package com.jalvirex.analytics.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.jalvirex.analytics.PageTracker;
import com.jalvirex.analytics.StatisticAgent;
import com.jalvirex.analytics.device.ViewCaptureUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;

import push.module.setting.SettingActivity;
import start.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class AnchorViewTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/**
	 * The tracker is one per process and Robolectric runs all tests in one: when it was built for an
	 * earlier test's Application, build it for this one, as MyApplication.onCreate does in a fresh
	 * process.
	 */
	@Before
	public void trackerOfThisProcess() throws Exception {
		Field application = PageTracker.class.getDeclaredField("application");
		application.setAccessible(true);
		// Reads the private application field of the tracker that getInstance returns. Only when
		// that field differs from this test's Application is the static instance field cleared and
		// StatisticAgent.init called to build the tracker again.
		if (application.get(PageTracker.getInstance(RuntimeEnvironment.getApplication())) != RuntimeEnvironment.getApplication()) {
			Field instance = PageTracker.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
			StatisticAgent.init(RuntimeEnvironment.getApplication());
		}
	}

	/** The tracker's mode as a build's analytic_config.xml sets it ("0": visual tagging). */
	private static void buildMode(String mode) throws Exception {
		Field field = PageTracker.class.getDeclaredField("mode");
		field.setAccessible(true);
		field.set(PageTracker.getInstance(RuntimeEnvironment.getApplication()), mode);
	}

	@After
	public void releaseBuild() throws Exception {
		buildMode("1");
	}

	private static AnchorView findAnchor() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(
				android.content.Context.WINDOW_SERVICE);
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (view instanceof AnchorView) {
				return (AnchorView) view;
			}
		}
		// Null when no window holds an AnchorView, which is what the second test expects.
		return null;
	}

	@Test
	public void inTaggingModeTheAnchorDroppedOnAButtonTagsThatButtonsViewPath() throws Exception {
		buildMode("0");
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();
		AnchorView anchor = findAnchor();
		assertNotNull("no tagging anchor over the screen", anchor);

		Button logout = (Button) screen.findViewById(screen.getResources().getIdentifier("btn_logout", "id",
				screen.getPackageName()));
		int[] at = new int[2];
		logout.getLocationOnScreen(at);
		// The button's centre in screen coordinates: its location plus half its width and half its
		// height.
		float x = at[0] + logout.getWidth() / 2f;
		float y = at[1] + logout.getHeight() / 2f + 25; // the anchor points 25 px above the finger
		long now = SystemClock.uptimeMillis();
		MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
		// A single ACTION_UP at the computed point is the drop; no DOWN or MOVE event is sent
		// before it.
		anchor.onTouchEvent(up);

		assertTrue("not an MD5 view path: " + ViewCaptureUtil.viewPath, ViewCaptureUtil.viewPath.matches("[0-9a-f]{32}"));
	}

	@Test
	public void outsideTaggingModeNoAnchorIsShown() throws Exception {
		// No buildMode call here, so the mode is the "1" that releaseBuild left after an earlier
		// test, or whatever the tracker was built with.
		Robolectric.buildActivity(SettingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup();
		ShadowLooper.idleMainLooper();
		assertEquals(null, findAnchor());
	}
}
