/*
 * Routes each edit of the search box to a lookup: an empty box reloads history, otherwise the text
 * is searched through either searchForGanggu or search, depending on the fragment's isSerachGg
 * flag. Nothing is queried while the fragment has no listener set.
 */
package com.fennovik.stocksearch.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final StockSearchFragment fragment;

    SearchTextWatcher(StockSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String key = s.toString();
        // The listener is only set at the end of onViewCreated, so edits made before then are
        // dropped.
        if (this.fragment.onSearchListener != null) {
            if (TextUtils.isEmpty(key)) {
                this.fragment.mStockHistory.searchHistory(this.fragment.onSearchListener);
            } else if (!TextUtils.isEmpty(key)) {
                if(this.fragment.isSerachGg)
                    this.fragment.mStockSearch.searchForGanggu(key,this.fragment.onSearchListener);
                else
                    this.fragment.mStockSearch.search(key,this.fragment.onSearchListener);
            } else {
                this.fragment.mStockHistory.searchHistory(this.fragment.onSearchListener);
            }
        }

    }
}
