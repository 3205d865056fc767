/*
 * Hosts the stock-list editor. When the editor reports its final list, this window rewrites the
 * local watchlist, syncs it, and broadcasts a refresh to any list page. The Home item is routed to
 * the fragment so it can report its list.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.userstock.UserStockTBServer;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;

import custom.szkingdom2014.android.phone.R;

import java.util.List;

import kds.szkingdom.android.phone.adapter.StockItem;

/**
 * 自选股编辑窗口（UserStockEditFragment）。点标题栏的“完成”时页面交回编辑后的自选股并关闭窗口，
 * 这里按交回的顺序存回本地自选股，再同步到云端（定时上传时只记下有改动）。按返回键不保存。
 */
public class UserStockEditActivity extends BaseSherlockFragmentActivity {

	private UserStockEditFragment mEditFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEditFragment = new UserStockEditFragment();
		mEditFragment.setOnStartUpdateUserStockListener(new UserStockEditFragment.StartUpdateListener() {
			@Override
			public void onStocksChosen(List<StockItem> stocks) {
				saveUserStocks(stocks);
			}
		});
		initFragmentForStack(mEditFragment);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// “完成”交给页面：页面交回编辑结果后关闭窗口
			mEditFragment.onOptionsItemSelected(item);
			// Returning true keeps the base class from also handling Home.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** 自选股列表最新加入的在前，所以倒着存回，列表的顺序就是编辑后的顺序 */
	private void saveUserStocks(List<StockItem> stocks) {
		// The table is emptied first, so the saved list replaces the old one rather than adding to
		// it.
		UserStockSQLMgr.deleteAll(this);
		// Example: the edited order A, B, C is inserted as C, B, A, and the newest-first read then
		// yields A, B, C again.
		for (int i = stocks.size() - 1; i >= 0; i--) {
			StockItem item = stocks.get(i);
			UserStockSQLMgr.insertData(this, item.stockName, item.stockCode, item.marketId, item.stockType,
					item.groupName, item.stockWarning, item.stockMark);
		}
		if (Res.getBoolean(R.bool.kconfigs_isTimingUploadUserStock)) {
			SharedPreferenceUtils.setPreference("DATA_USER", "isUserStockChange", true);
		} else if (!KdsUserAccount.isGuest()) {
			new UserStockTBServer(this).startTBUpload(null);
		}
		// UserStockSherlockFragment listens for this action and reloads its quotes.
		sendBroadcast(new Intent("action.hq.zxg.refresh"));
	}
}
