package com.fennovik.hq.geguzixun2_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;

import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import kds.szkingdom.android.phone.activity.hq.Screens;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.StandInServers;

import static start.Screens.findText;
import static start.Screens.tapText;
import static start.Screens.waitForText;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")  // a tall screen: the news section lies below the charts
public class KdsGeGuNewsF10LayoutNewTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	@Test
	public void theDetailPageListsTheStocksNewsAndNoticesAndOpensAnArticle() throws Exception {
		ValueAnimator.setDurationScale(0f);
		UserStockSQLMgr.insertData(RuntimeEnvironment.getApplication(), "华远科技", "600101", "1", "", "自选", "0", "");
		UserMainActivity main = Screens.myStocks(MainScreen.start());
		assertTrue(waitForText(main, "华远科技"));
		Screens.tap(main, "华远科技");
		ActivityController<Activity> opened = Screens.next(main);
		// the system gives the shown window the focus; the page then installs its news section
		opened.windowFocusChanged(true);
		Activity detail = opened.get();

		assertTrue("no news section", waitForText(detail, "新闻"));
		tapText(detail, "新闻");
		assertTrue("no news of the stock", waitForText(detail, "华远科技发布新一代工业软件平台"));
		assertNull("another stock's news", findText(detail, "东岭银行一季度净利润同比增长"));

		tapText(detail, "公告");
		assertTrue("no notices of the stock", waitForText(detail, "华远科技：关于召开年度股东大会的通知"));

		tapText(detail, "华远科技：关于召开年度股东大会的通知");
		Intent article = shadowOf(detail).getNextStartedActivity();
		assertNotNull("the notice opened nothing", article);
		assertEquals("com.fennovik.stocknews.activity.KDS_NewsDetailsActivity", article.getComponent().getClassName());
	}
}
