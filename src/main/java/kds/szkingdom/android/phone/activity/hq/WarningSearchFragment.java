/*
 * Stock search screen used for price warnings. Cancel finishes the host activity and sets
 * warningFlag to -1 in the shared ViewParams.bundle. Picking a result writes that stock's type,
 * code and market id, plus warningFlag 1, into the same bundle and opens GPYJActivity.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.keyboardelf.KDS_SearchFragment;
import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.util.NumberUtils;

import custom.szkingdom2014.android.phone.R;

public class WarningSearchFragment extends KDS_SearchFragment
{

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		TextView tv_search_cancel = (TextView) view.findViewById(R.id.tv_search_cancel);
		tv_search_cancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				getActivity().finish();
				ViewParams.bundle.putInt("warningFlag", -1);
			}
		});
	}

	@Override
	public void onItemClick(View view, int position, StockBean[] stockItems)
	{
		goToStockInfo(stockItems, position);
	}

	/**
	 * position must be a valid index into stockItems, which is read four times here.
	 */
	private void goToStockInfo(StockBean[] stockItems, int position)
	{
		ViewParams.bundle.putBoolean("isModified", false);
		ViewParams.bundle.putString("HQ_STOCKTYPE", stockItems[position].codeType);
		ViewParams.bundle.putString("HQ_STOCKCODE", stockItems[position].stockCode);
		// marketId is converted to an int before it is stored.
		ViewParams.bundle.putInt("HQ_MARKETID", NumberUtils.toInt(stockItems[position].marketId));
		ViewParams.bundle.putInt("warningFlag", 1);
		Intent intent = new Intent();
		// The target is named by a class-name string, so renaming that activity is not caught at
		// compile time.
		intent.setComponent(new ComponentName(getActivity().getPackageName(), "kds.szkingdom.android.phone.activity.hq.GPYJActivity"));
		startActivity(intent);
	}
}
