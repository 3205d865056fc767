/*
 * Portfolio list loader that only fixes the list type TYPE_WIN_DAPAN and its title.
 */
package kds.szkingdom.commons.android.tougu;

import android.app.Activity;

/**
 * 投顾“我的”页：跑赢大盘的组合（自创建以来总收益率高于同期上证综指涨幅）。
 */
public class TouguGoWinDaPanZuHe extends TouguZuHeListLoader {

	public TouguGoWinDaPanZuHe(Activity activity, TouguMyFragment fragment) {
		super(activity, fragment, TYPE_WIN_DAPAN, "跑赢大盘组合");
	}
}
