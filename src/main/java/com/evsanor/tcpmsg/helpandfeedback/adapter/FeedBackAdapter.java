package com.evsanor.tcpmsg.helpandfeedback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evsanor.cardbox.card.ICard;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.tcpmsg.helpandfeedback.bean.FeedBackBean;
import com.evsanor.tcpmsg.helpandfeedback.card.EmptyCard;
import com.evsanor.tcpmsg.helpandfeedback.card.FeedBackCard;

import java.util.List;

/**
 * 意见反馈列表适配器
 */

public class FeedBackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<CardBaseBean> beanList;
    private Context context;
    private ICard beseCard;
    public FeedBackAdapter(Context context){
        this.context = context;
    }
    /**
     * The argument is cast to List<CardBaseBean> without a check. A non-list fails here with
     * ClassCastException; elements that are not FeedBackBean only fail later, in getItemViewType.
     */
    public void setBeanList(Object objects) {
        beanList = (List<CardBaseBean>)objects;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so the other callbacks are not reached before
        // setBeanList.
        return beanList == null ? 0:beanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every element must be a FeedBackBean. This call also picks the card used by the next
        // create and bind calls. When both contents are non-null, the reply check runs last and
        // wins. The view type returned identifies the chosen card, so holders are only reused
        // by the same card.
        FeedBackBean bean = (FeedBackBean) beanList.get(position);
        int type = super.getItemViewType(position);
        if(bean.getFeedbackContent() != null){
            beseCard = new FeedBackCard(context);
            type = 1;
        }
        if(bean.getReplyContent() != null){
            beseCard = new EmptyCard(context);
            type = 2;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null while no card has been chosen.
        // The card receives the default view type, as before.
        return beseCard != null ? beseCard.onCreateViewHolder(parent,super.getItemViewType(0)):null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding does nothing until a card has been chosen. The list check guards only setDatas.
        getItemViewType(position);
        if(beseCard != null) {
            if (beanList != null) {
                beseCard.setDatas(beanList.get(position));
            }
            beseCard.onBindViewHolder(holder, position);
        }
    }
}
