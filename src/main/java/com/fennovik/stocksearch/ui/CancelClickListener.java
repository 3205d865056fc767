/*
 * Closes the hosting activity when the cancel view is tapped, using the fragment passed at
 * construction.
 */
package com.fennovik.stocksearch.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final StockSearchFragment fragment;

    CancelClickListener(StockSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getActivity().finish();
    }
}
