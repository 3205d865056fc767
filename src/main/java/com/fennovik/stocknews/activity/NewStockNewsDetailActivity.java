/*
 * Opens a news detail screen. It reads the function type, id, display type, stock name, stock
 * code, jysdm and isKeShen flag from the launch extras, hands them to a NewStockNewsDetailFragment
 * through its setters, and then shows that fragment with switchFragmentForStack.
 */
package com.fennovik.stocknews.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class NewStockNewsDetailActivity extends BaseSherlockFragmentActivity {
	NewStockNewsDetailFragment newStockNewsDetailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (newStockNewsDetailFragment == null) {
			newStockNewsDetailFragment = new NewStockNewsDetailFragment();
		}
		String funType = "";// 功能ID
		String id = "";// 请求参数ID
		int type = -1;
		String stockName = "";
		String stockCode = "";
		String jysdm = "";
		Intent intent = getIntent();
		boolean isKeShen = false;
		if (intent != null) {
			// Missing extras are replaced by an empty Bundle, so the getters return null, 0 and
			// false. The "" and -1 defaults above survive only when there is no intent at all.
			Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
			funType = bundle.getString("funType");
			id = bundle.getString("id");
			type = bundle.getInt("type");
			stockName = bundle.getString("stockName");
			stockCode = bundle.getString("stockCode");
			jysdm = bundle.getString("jysdm");
			isKeShen = bundle.getBoolean("isKeShen");
		}
		newStockNewsDetailFragment.setFunType(funType);
		newStockNewsDetailFragment.setSId(id);
		newStockNewsDetailFragment.setType(type);
		newStockNewsDetailFragment.setStockName(stockName);
		newStockNewsDetailFragment.setStockCode(stockCode);
		newStockNewsDetailFragment.setJysdm(jysdm);
		newStockNewsDetailFragment.setKeShen(isKeShen);
		
		switchFragmentForStack(newStockNewsDetailFragment);
	}
}
