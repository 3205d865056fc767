/*
 * Adds nothing to HQGangGuTongViewLoaderNew: the constructor only passes both arguments through,
 * so either setting shows the same page.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;

import com.fennovik.activity.basephone.BaseSherlockFragment;

/**
 * 港股通（R.bool.is_show_new_ggt 关闭时用的版本）：额度与沪港通、深港通的涨幅排名，
 * 与新版页面相同。
 */
public class HQGangGuTongViewLoader extends HQGangGuTongViewLoaderNew {

	public HQGangGuTongViewLoader(Activity activity, BaseSherlockFragment baseSherlockFragment) {
		super(activity, baseSherlockFragment);
	}
}
