/*
 * Web window that opens the diagnose page for one stock, taking its title and address from the
 * TitleText and StockCode intent extras.
 */
package kds.szkingdom.android.phone.activity.zixun;

import android.content.Intent;
import android.os.Bundle;

import com.fennovik.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.webkit.WebkitActivity;

/**
 * 个股诊断：F10 的诊断页（R.string.kds_f10_diagnose_url 后接股票代码），标题为 TitleText。
 */
public class F10DiagnoseActivity extends WebkitActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setWebTitle(intent.getStringExtra("TitleText"));
		String stockCode = intent.getStringExtra("StockCode");
		// Without a StockCode extra, the bare base URL loads rather than one ending in the text
		// null.
		getKdsWebView().loadUrl(Res.getString(R.string.kds_f10_diagnose_url) + (stockCode == null ? "" : stockCode));
	}
}
