/*
 * Opens the new stock-search page in the activity's fragment container and hides the action bar.
 * It starts the background setup of the search database, whose completion callback only logs. The
 * launch intent's extras become the fragment's arguments.
 */
package com.fennovik.android.phone.keyboardelf;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.commons.log.Logger2;
import com.fennovik.stocksearch.OnInitCompleteListener;
import com.fennovik.stocksearch.StockSearchInit;

/**
 * 搜股窗口（新版键盘精灵）：离线股票库的按代码、拼音、名称搜索，可加删自选、打开个股行情。
 * 搜索框和键盘在页面自己的布局里，所以不显示标题栏。打开时带的 extras 交给页面。
 */
public class KDS_SearchActivity extends BaseSherlockFragmentActivity {
	private KDS_SearchFragment mSearchFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate, which sets up the action bar that is hidden here.
		getSupportActionBar().hide();
		// 股票库要在搜索前复制好；复制在后台进行，完成前的搜索没有结果
		new StockSearchInit(this).init(new OnInitCompleteListener() {
			@Override
			public void initComplete() {
				Logger2.d("KDS_SearchActivity", "stock search database ready");
			}
		});
		mSearchFragment = new KDS_SearchFragment();
		// A launch without extras passes null arguments to the fragment.
		mSearchFragment.setArguments(getIntent().getExtras());
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// The page replaces whatever is in the container, so a re-created activity does not stack
		// a second page.
		transaction.replace(getFragmentContainerId(), mSearchFragment);
		transaction.commit();
	}
}
