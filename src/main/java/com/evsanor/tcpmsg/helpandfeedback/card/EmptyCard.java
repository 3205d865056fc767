/*
 * Card that FeedBackAdapter uses for entries whose reply content is non-null. Every method ignores
 * its arguments and keeps no state, including the constructor, which keeps no Context.
 */
package com.evsanor.tcpmsg.helpandfeedback.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evsanor.cardbox.card.ICard;
import com.evsanor.cardbox.inter.ICardClickListener;
import com.evsanor.cardbox.model.CardBaseBean;

public class EmptyCard implements ICard {

    public EmptyCard(Context mContext){

    }

    @Override
    public void setICardClickListener(ICardClickListener listener) {

    }

    @Override
    public void setDatas(CardBaseBean bean) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
