/*
 * Holds the views of one list row, looked up by id once so that binding does not search the view
 * tree again, together with the view type the row was created for. Any id missing from the
 * inflated layout leaves its field null, which is why the adapter checks each field before using
 * it.
 */
package com.fennovik.stocksearch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovik.stocksearch.R;

class StockViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_stockMark,tv_stockName, tv_stockCode,tv_bottomBtnText;
    public ImageView iv_addUserstock;
    /**
     * The adapter's click handler reads this to tell the footer (1) from a normal row.
     */
    public int viewType;
    final StockSearchAdapter adapter;
    public View parentView;

    public StockViewHolder(StockSearchAdapter adapter, View parentView, int viewType) {
        super(parentView);
        this.adapter = adapter;
        this.viewType = viewType;
        this.parentView = parentView;

        tv_stockMark = (TextView) parentView.findViewById(R.id.tv_stockMarkId);
        tv_stockName = (TextView) parentView.findViewById(R.id.tv_stockName);
        tv_stockCode = (TextView) parentView.findViewById(R.id.tv_stockCode);
        iv_addUserstock = (ImageView) parentView.findViewById(R.id.iv_add_userstock);
        tv_bottomBtnText = (TextView) parentView.findViewById(R.id.tv_bottomBtnText);
    }
}
