/*
 * Shows a list of card data beans in a RecyclerView and picks a card implementation for each item
 * from the CardBox registry. getItemViewType maps each bean's card type to its registered view
 * type. onCreateViewHolder builds the registered class by reflection through its Context
 * constructor, gives it the click listener and caches it by view type. onBindViewHolder finds that
 * card, hands it the bean at the position and lets it bind the holder. Card types must be
 * registered in CardBox before any item of that type is shown.
 */
package com.evsanor.cardbox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.evsanor.cardbox.CardBox;
import com.evsanor.cardbox.card.ICard;
import com.evsanor.cardbox.inter.ICardClickListener;
import com.evsanor.cardbox.model.CardBaseBean;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/**
 * 【描述】  卡片  adapter
 */
public class CardRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "CardRecyclerAdapter";
    protected Context mContext;
    private ICard currentCard;
    private final SparseArray<ICard> cardsByViewType = new SparseArray<>();
    private ArrayList<CardBaseBean> cardBaseBeanList;
    private ICardClickListener listener;

    public CardRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public CardRecyclerAdapter(Context context, ICardClickListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cardBaseBeanList == null ? 0 : cardBaseBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        CardBaseBean cardBaseBean = getItemData(position);

        // If the bean's card type is not registered, getCardInfo returns null and this line throws
        // a NullPointerException.
        return CardBox.with().getCardInfo(cardBaseBean.getCardType()).getViewType();
    }

    public void setDatas(ArrayList<CardBaseBean> list) {
        // The clone is shallow, so later changes to the caller's list do not reach the adapter,
        // but the bean objects are shared; a null list throws here.
        cardBaseBeanList = (ArrayList<CardBaseBean>) list.clone();
    }

    public void setCurrentCard(ICard iCard) {
        this.currentCard = iCard;
    }

    public CardBaseBean getItemData(int itemType) {
        return cardBaseBeanList.get(itemType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //反射创建 Card
        String className = CardBox.with().getCardInfo(viewType).getCardClassName();
        currentCard = newCardInstance(className);
        Log.i(TAG, "卡片类型：" + viewType + ",卡片类名: " + className);

        if (null == currentCard) {
            throw new RuntimeException("卡片：【" + className + "】，反射成对象出现问题！ ");
        }
        // The listener is read at creation time, so a later setCardClickListener call only reaches
        // cards created after it.
        currentCard.setICardClickListener(listener);
        // Each new holder of a view type replaces the cached card, so binding for that type uses
        // the most recently created instance.
        cardsByViewType.put(viewType, currentCard);
        return currentCard.onCreateViewHolder(parent, viewType);

    }


    public void setCardClickListener(ICardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ICard card = cardsByViewType.get(holder.getItemViewType());
        if (card == null) {
            // If no card is cached for the holder's view type, the last created card is used
            // instead.
            card = currentCard;
        }
        if (card != null) {

            if (cardBaseBeanList != null) {
                // The bean is set just before binding because one card instance can serve many
                // positions.
                card.setDatas(cardBaseBeanList.get(position));
            }

            card.onBindViewHolder(holder, position);
        }
    }

    @SuppressWarnings("unchecked")
    private ICard newCardInstance(String className) {
        ICard tempCard = null;
        try {
            Class newclass = Class.forName(className);
            // The card class needs a public constructor that takes a Context. Any failure is
            // caught and yields null, which onCreateViewHolder turns into a RuntimeException.
            Constructor constructor = newclass.getConstructor(Context.class);
            tempCard = (ICard) constructor.newInstance(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempCard;
    }

}
