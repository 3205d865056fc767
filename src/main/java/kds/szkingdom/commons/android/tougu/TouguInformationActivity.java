/*
 * Shows news about the stocks held in a portfolio in a news list view, which is built from this
 * activity's intent and receives the activity's resume, pause and destroy calls.
 */
package kds.szkingdom.commons.android.tougu;

import android.content.Intent;
import android.os.Bundle;

import com.kdslibs.ui.KDS_BaseActivity;
import com.fennovik.stocknews.mainview.KDS_BasebaseNewsView;
import com.zentalix.skin.SkinManager2;

/**
 * 投顾组合的相关资讯：组合持仓股票的新闻（intent 的 StockCode 为组合详情页给的 代码-市场，多个以逗号分隔）。
 * 列表同个股新闻(KDS_BasebaseNewsView)，点一条打开资讯详情。
 */
public class TouguInformationActivity extends KDS_BaseActivity {
	private KDS_BasebaseNewsView newsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The extras go onto the intent before it is handed to the view; e.g. StockCode
		// "600000-1,000001-2" is added as "600000_1,000001_2".
		intent.putExtra("funType", "S1");
		// 资讯服务的股票写作 代码_市场
		intent.putExtra("stockCodeMarket", intent.getStringExtra("StockCode").replace('-', '_'));
		newsView = new KDS_BasebaseNewsView(this, intent);
		setContentView(newsView);
		// 列表按当前皮肤着色
		SkinManager2.refreshSkin(this);
		setTitle("相关资讯");
	}

	@Override
	protected void onResume() {
		super.onResume();
		newsView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		newsView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		newsView.onDestroy();
	}
}
