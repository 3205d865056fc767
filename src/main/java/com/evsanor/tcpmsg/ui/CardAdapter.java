/*
 * Feeds a RecyclerView from a list of card beans and hands view creation and binding to an ICard.
 * getItemViewType compares each bean's card type string with app string resources and picks a view
 * type from 0 to 6. It also stores a fresh NoticeCard in currentCard. onCreateViewHolder and
 * onBindViewHolder then use whatever card that last type lookup left there, so the adapter keeps
 * one card at a time and counts on getItemViewType having run for the row first.
 */
package com.evsanor.tcpmsg.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalvirex.im.push.code.data.model.TKConversationBean;
import com.evsanor.cardbox.card.ICard;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.tcpmsg.R;
import com.evsanor.tcpmsg.card.NoticeCard;
import com.evsanor.uimain.helper.AppResources;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CardBaseBean> cardBaseBeanList;
    private List<TKConversationBean> tkConversationBeen;
    private TKConversationBean conversationBean;
    /**当前卡片**/
    private ICard              currentCard;
    private Context            mContext;
    public CardAdapter(Context context){
        mContext = context;
    }
    // 设置数据
    public void setDatas(List<CardBaseBean> cardBaseBeanList){
        this.cardBaseBeanList = cardBaseBeanList;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return cardBaseBeanList == null ? 0 : cardBaseBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The branches are tried in order until the bean's type equals one resource string; for
        // example, a type equal to the yt_tcpmsg_newstock_buysure_hint string falls through five
        // checks and gets view type 6.
        int viewType = 0;
        CardBaseBean cardBaseBean = cardBaseBeanList.get(position);
        if (cardBaseBean.getCardType().equals(AppResources.getString(R.string.yt_tcpmsg_newstock_hint))) {//  新股
            currentCard = new NoticeCard(mContext);
            viewType = 0;
        } else if (cardBaseBean.getCardType().equals(AppResources.getString(R.string.yt_tcpmasg_systemnitices_hint))) {//  系统消息
            currentCard = new NoticeCard(mContext);
            viewType = 1;
        } else if (cardBaseBean.getCardType().equals(AppResources.getString(R.string.yt_tcpmsg_cashinout_hint))) {//  资金变动
            currentCard = new NoticeCard(mContext);
            viewType = 2;
        } else if (cardBaseBean.getCardType().equals(AppResources.getString(R.string.yt_tcpmsg_identifitionnotices_hint))) {
            currentCard = new NoticeCard(mContext);
            viewType = 3;
        } else if (cardBaseBean.getCardType().equals(AppResources.getString(R.string.yt_tcpmsg_birthday_hint))) {//  生日
            currentCard = new NoticeCard(mContext);
            viewType = 4;
        } else if (cardBaseBean.getCardType().equals(AppResources.getString(R.string.yt_tcpmsg_licai_hint))) {//  理财产品
            currentCard = new NoticeCard(mContext);
            viewType = 5;
        } else if (cardBaseBean.getCardType().equals(AppResources.getString(R.string.yt_tcpmsg_newstock_buysure_hint))) {//  认购通知
            currentCard = new NoticeCard(mContext);
            viewType = 6;
        } else {
            // Reverse repo gets a card but takes the type from super, which is 0. Any other
            // unknown type keeps the card from the previous call, or gets a new one if there is none.
            if (currentCard == null || cardBaseBean.getCardType().equals(AppResources.getString(R.string.yt_tcpmsg_reverse_casharrived_hint))) {//  逆回购
                currentCard = new NoticeCard(mContext);
            }
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Returns null if no type lookup has run yet. Otherwise the card held from the latest
        // getItemViewType builds the holder for the given viewType.
        return currentCard != null ? currentCard.onCreateViewHolder(parent, viewType) : null;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (currentCard != null) {
            if (cardBaseBeanList != null) {
                // The bean at this position is handed to the card before binding, so the card
                // reads its data from that bean rather than from the list.
                currentCard.setDatas(cardBaseBeanList.get(position));
            }
                currentCard.onBindViewHolder(holder, position);
        }
    }
}
