/*
 * Extends CardRecyclerAdapter so that a row whose card type is "HeaderRollMedia" gets a
 * HomeHeaderCard as the current card before the superclass picks the view type.
 */
package com.evsanor.home.ui;

import android.content.Context;

import com.evsanor.cardbox.adapter.CardRecyclerAdapter;
import com.evsanor.cardbox.card.HomeHeaderCard;
import com.evsanor.cardbox.inter.ICardClickListener;

public class HomeCardAdapter extends CardRecyclerAdapter {
    public HomeCardAdapter(Context context, ICardClickListener listener) {
        super(context, listener);
    }

    @Override
    public int getItemViewType(int position) {
        // equals is called on the card type itself, so a row with a null card type throws here.
        if (getItemData(position).getCardType().equals("HeaderRollMedia")) {
            setCurrentCard(new HomeHeaderCard(mContext));
        }

        return super.getItemViewType(position);
    }
}
