package com.fennovik.hq.geguzixun2_0;

import android.app.Activity;
import android.content.Intent;

/**
 * The F10 pages of SB (三板) stocks: the web view of F10GGWebBaseView on the bundled SB asset pages.
 */
public class F10SBWebBaseView extends F10GGWebBaseView {

	public F10SBWebBaseView(Activity activity, Intent params) {
		super(activity, params);
		urls = new String[] { "file:///android_asset/QuanShang/zixun2_0/f10/views/f10/sb/sbtzzy.html",
				"file:///android_asset/QuanShang/zixun2_0/f10/views/f10/sb/sbgszl.html",
				"file:///android_asset/QuanShang/zixun2_0/f10/views/f10/sb/sbcwzb.html", "file:///android_asset/QuanShang/zixun2_0/f10/views/f10/sb/sbgbjg.html" };
	}
}
