/*
 * Screen that hosts NewStockNewsFragment's view inside ll_xgrl_group and passes it the "ywlx"
 * intent extra. As IpoCallback it receives showCount from its caller, and the count replaces the
 * "0" shown in txt_jrksgxg at creation. The action bar is fetched lazily and cached, then restyled
 * on every onResume. onCreateOptionsMenu repeats the button hiding and the title.
 */
package com.fennovik.stocknews.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.common.android.base.Res;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.callback.IpoCallback;

/**
 * 新股日历
 */
public class KDS_XGRLActivity extends BaseSherlockFragmentActivity implements IpoCallback {

	/** 新股详情控件 */
	private NewStockNewsFragment newStockNewsFragment;
	/** 布局控件 */
	private LinearLayout ll_xgrl_group;
	/** 今日可申购新股 */
	private TextView txt_jrksgxg;
	private TextView txt_gwxdx;
	/** 标题栏 */
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is built only once per instance, with this activity passed for both
		// constructor arguments.
		if (null == newStockNewsFragment)
			newStockNewsFragment = new NewStockNewsFragment(this, this);
		setContentView(R.layout.kds_news_xgrl_layout);
		String ywlx = getIntent().getStringExtra("ywlx");
		// If the intent lacks the "ywlx" extra, the value passed here is null.
		newStockNewsFragment.setYwlx(ywlx);
		ll_xgrl_group = (LinearLayout) findViewById(R.id.ll_xgrl_group);
		// The fragment's view is added straight into the layout, so getView() must already return
		// a view at this point.
		ll_xgrl_group.addView(newStockNewsFragment.getView());
		txt_jrksgxg = (TextView) findViewById(R.id.txt_jrksgxg);
		txt_gwxdx = (TextView) findViewById(R.id.txt_gwxdx);
		// This placeholder stays until showCount is called.
		txt_jrksgxg.setText("0");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The bar is cached so that later calls reuse the same instance.
		if(null == actionBar)
			actionBar = getSupportActionBar();
		actionBar.hideRefreshButton();
		actionBar.hideSearchButton();
		actionBar.setTitle(Res.getString(R.string.xgrl));
		actionBar.setTitleTextSize(15);
		actionBar.setIcon(R.drawable.abs__navigation_back_black);
		// The title is opaque white on an opaque dark background (#ff1f262e).
		actionBar.setTitleColor(Color.parseColor("#ffffffff"));
		actionBar.setBackgroundColor(Color.parseColor("#ff1f262e"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The parent's result is kept and returned unchanged after the bar is adjusted.
		boolean onCreateOptionsMenu = super.onCreateOptionsMenu(menu);
		if(null == actionBar)
			actionBar = getSupportActionBar();
		actionBar.hideRefreshButton();
		actionBar.hideSearchButton();
		actionBar.setTitle(Res.getString(R.string.xgrl));
		return onCreateOptionsMenu;
	}
	
	@Override
	public void showCount(int count) {
		// Appending "" turns the int into its decimal text, so 3 shows as "3".
		txt_jrksgxg.setText(count + "");
	}

}
