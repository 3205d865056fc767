/*
 * Contract every home card follows: setDatas receives its bean, RecyclerView creation and binding
 * are delegated to the card, and setICardClickListener supplies the click target.
 */
package com.evsanor.cardbox.card;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evsanor.cardbox.inter.ICardClickListener;
import com.evsanor.cardbox.model.CardBaseBean;

public interface ICard {
    void setDatas(CardBaseBean bean);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void setICardClickListener(ICardClickListener listener);
}
