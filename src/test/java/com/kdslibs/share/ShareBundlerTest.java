/*
 * Opens a stock's detail page with one cached stock, presses its 分享 view and tries two entries of
 * the share sheet that appears. openShareSheet fills StockCacheInfo so that HQ_POSITION 0 points
 * at 华远科技. It builds the activity with window focus, polls for the view tagged KDS_Share, clicks
 * it and returns the sheet's grid. position turns a target tag into its grid index.
 */
package com.kdslibs.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.commons.io.file.AssetReader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity;
import start.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class ShareBundlerTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** The share sheet of a stock's detail page, as its 分享 button opens it. */
	private static GridView openShareSheet() throws Exception {
		// a list opens the detail page like this (the stocks it can swipe through, the one tapped)
		StockCacheInfo.clearCacheList();
		StockCacheInfo.saveListToCache(new String[][] { { "华远科技", "600101", "1", "1" } }, new int[] { 0, 1, 2, 3 });
		Bundle bundle = new Bundle();
		bundle.putInt("HQ_POSITION", 0);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HQStockDataInfoFragmentActivity.class).putExtras(bundle);
		// the page gets the window's focus as the system gives it
		HQStockDataInfoFragmentActivity detail = Robolectric.buildActivity(HQStockDataInfoFragmentActivity.class, open)
				.setup().windowFocusChanged(true).get();
		View share = null;
		// Up to 200 rounds of a 25 ms sleep plus 25 ms of looper time. share stays null, and the
		// assertion below fails, when the tag never appears.
		for (int i = 0; i < 200 && share == null; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
			share = detail.getWindow().getDecorView().findViewWithTag("KDS_Share");
		}
		assertNotNull("no 分享 on the detail page", share);
		share.performClick();
		ShadowLooper.idleMainLooper();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue("no share sheet", sheet != null && sheet.isShowing());
		return (GridView) sheet.findViewById(sheet.getContext().getResources().getIdentifier("kdslibs_share_grid", "id",
				sheet.getContext().getPackageName()));
	}

	private static int position(GridView grid, String tag) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (tag.equals(((ShareItem) grid.getAdapter().getItem(i)).tag)) {
				return i;
			}
		}
		// Throws instead of returning -1, so a missing target fails with its tag named rather than
		// with a bad index later on.
		throw new AssertionError("no share target " + tag);
	}

	@Test
	public void sharingAStockToWeiboSendsAScreenshotOfThePage() throws Exception {
		GridView grid = openShareSheet();
		File shot = new File(AssetReader.getCacheRootDir(RuntimeEnvironment.getApplication(), "image"), "screenTemp.png");
		// Deleting the file first means the length check proves this click wrote it; File.length
		// returns 0 for an absent file.
		shot.delete();
		int weibo = position(grid, "sinaWeibo");
		// The same index serves as both position and id; getChildAt expects the grid to have laid
		// out that item as the child at that index.
		grid.performItemClick(grid.getChildAt(weibo), weibo, weibo);
		ShadowLooper.idleMainLooper();
		assertTrue("no screenshot to share", shot.length() > 0);
	}

	@Test
	public void sharingToWeChatWithoutWeChatAsksToInstallIt() throws Exception {
		GridView grid = openShareSheet();
		int wechat = position(grid, "wechat");
		grid.performItemClick(grid.getChildAt(wechat), wechat, wechat);
		ShadowLooper.idleMainLooper();
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
	}
}
