package com.fennovik.stocknews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fennovik.stocknews.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
@Config(qualifiers = "h1600dp")  // a tall screen, so that the lists show all their rows
public class KDS_XGRLActivityTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	@Test
	public void theHomeShortcutOpensTheIssuesAndAnIssueOpensItsTerms() throws Exception {
		UserMainActivity main = MainScreen.startIdle();
		MainScreen.recordOnTop(main);
		MainScreen.tapTab(main, "KDS_HomePage");
		assertTrue(waitForText(main, "新股日历"));
		tapText(main, "新股日历");
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(KDS_XGRLActivity.class.getName(), opened.getComponent().getClassName());
		KDS_XGRLActivity calendar = Robolectric.buildActivity(KDS_XGRLActivity.class, opened).setup().get();

		// today's issues, and those still to come on their page
		assertTrue("no issues", waitForText(calendar, "恒远材料"));
		assertNotNull(findText(calendar, "澄江智能"));
		assertTrue(waitForText(calendar, "远川生物"));

		tapText(calendar, "恒远材料");
		Intent issue = shadowOf(calendar).getNextStartedActivity();
		assertNotNull("the issue opened nothing", issue);
		assertEquals(NewStockNewsDetailActivity.class.getName(), issue.getComponent().getClassName());
		final NewStockNewsDetailActivity detail = Robolectric.buildActivity(NewStockNewsDetailActivity.class, issue).setup().get();
		assertTrue("no issue price", waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				TextView price = (TextView) detail.findViewById(R.id.tv_fxjg);
				return price != null && price.getText().toString().startsWith("12.36");
			}
		}));
	}
}
