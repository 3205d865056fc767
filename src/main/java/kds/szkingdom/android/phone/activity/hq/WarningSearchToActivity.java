/*
 * Activity with no title bar that puts a WarningSearchFragment, set up for warning search, in its
 * content area. Intent extras adjust the trade-search mode and the stock query type.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

public class WarningSearchToActivity extends FragmentActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		WarningSearchFragment itemFragment = new WarningSearchFragment();
		Bundle intentData = getIntent().getExtras();
		if (null != intentData)
		{
			itemFragment.setSearchTradeType(intentData.getBoolean("TradeSearch"));
			// Only StockQueryType 9 turns on setSerachGg. A missing key reads as 0.
			if (intentData.getInt("StockQueryType") == 9)
			{
				itemFragment.setSerachGg(true);
			}
		}
		// Set whether or not any extras were passed.
		itemFragment.setIsSearchYJ(true);
		transaction.replace(android.R.id.content, itemFragment);
		transaction.commit();

	}

}
