/*
 * Hosts YtStockSearchFragment as the whole content of a screen with no title bar. It hands the
 * fragment the launching Intent's extras as its arguments, so the fragment can read the request
 * type and the other keys.
 */
package com.evsanor.service.keyboard;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.fennovik.stocksearch.OnInitCompleteListener;
import com.fennovik.stocksearch.StockSearchInit;

public class YtStockSearchActivity extends FragmentActivity {

    private YtStockSearchFragment stocksearchFrgment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content is added, which is why it comes before the fragment
        // transaction.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        StockSearchInit sc = new StockSearchInit(this);
        // Starts the search library's initialization, but the completion listener does nothing, so
        // the fragment is attached without waiting for it.
        sc.init(new OnInitCompleteListener() {
            @Override
            public void initComplete() {
            }
        });

        Intent intent = getIntent();
        Bundle extras = null;
        if (intent != null) {
            extras = intent.getExtras();
        }

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        stocksearchFrgment = new YtStockSearchFragment();
        stocksearchFrgment.setArguments(extras);
        fragmentTransaction.replace(android.R.id.content, stocksearchFrgment);
        fragmentTransaction.commit();

    }
}
