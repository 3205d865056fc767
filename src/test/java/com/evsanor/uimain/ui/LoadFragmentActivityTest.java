/*
 * Checks that a menu event with a page id makes the main activity start LoadFragmentActivity with
 * that page's fragment class name. It then checks that the host adds that fragment with its view
 * attached and passes it the same name as an argument. A host started with no name must finish at
 * once.
 */
package com.evsanor.uimain.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evsanor.common.model.FunctionEvent;
import com.evsanor.common.util.FunctionEventUtil;
import com.evsanor.itemgroup.ui.ItemGroupFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class LoadFragmentActivityTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	@Test
	public void aMenuItemOpensItsPageInTheFragmentHost() throws Exception {
		UserMainActivity main = MainScreen.startIdle();
		MainScreen.recordOnTop(main);

		// "custom groups" in a menu: Navigator opens the page in the fragment host
		FunctionEvent event = new FunctionEvent();
		event.setUniqueId("YT_DingZhi");
		FunctionEventUtil.getInstance().setOnEventListener(event);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(LoadFragmentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(ItemGroupFragment.class.getName(), open.getStringExtra("FragmentName"));

		LoadFragmentActivity host = Robolectric.buildActivity(LoadFragmentActivity.class, open).setup().get();
		// Idling the main looper runs fragment work still posted after setup, so the fragment list
		// read next already holds the page.
		ShadowLooper.idleMainLooper();
		Fragment page = host.getSupportFragmentManager().getFragments().get(0);
		assertTrue(page instanceof ItemGroupFragment);
		// Being added is not enough on its own: a view with a parent shows the fragment was placed
		// into the host's layout.
		assertTrue(page.isAdded() && page.getView() != null && page.getView().getParent() != null);
		assertEquals(ItemGroupFragment.class.getName(), page.getArguments().getString("FragmentName"));
	}

	@Test
	public void withoutAPageNameTheHostCloses() {
		// An empty Intent carries no FragmentName extra, so the host is expected to finish during
		// setup.
		LoadFragmentActivity host = Robolectric.buildActivity(LoadFragmentActivity.class, new Intent()).setup().get();
		assertTrue(host.isFinishing());
	}
}
