/*
 * Shows the info entries inside one card bean as RecyclerView rows, handing row layout and binding
 * to a card object chosen by the bean's card type. setBaseBean supplies the bean. getItemCount
 * sizes the list from the bean's concrete class. getItemViewType compares the card type string
 * with string resources, builds a fresh card into the shared currentCard field and returns a view
 * type. onCreateViewHolder and onBindViewHolder then use whichever card the latest getItemViewType
 * call left behind, so they rely on RecyclerView asking for the view type first.
 */
package com.evsanor.tcpmsg.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.common.android.base.Res;
import com.evsanor.cardbox.card.ICard;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.tcpmsg.R;
import com.evsanor.tcpmsg.card.BirthdayCard;
import com.evsanor.tcpmsg.card.CashInOutCard;
import com.evsanor.tcpmsg.card.IdentificationCard;
import com.evsanor.tcpmsg.card.LiCaiHintCard;
import com.evsanor.tcpmsg.card.NewFundHintCard;
import com.evsanor.tcpmsg.card.NewStockHintCard;
import com.evsanor.tcpmsg.card.ReverseRepoCard;
import com.evsanor.tcpmsg.card.SystemNoticeCard;
import com.evsanor.tcpmsg.model.BirthdayHintBean;
import com.evsanor.tcpmsg.model.CashInOutBean;
import com.evsanor.tcpmsg.model.IdentifyNoticesBean;
import com.evsanor.tcpmsg.model.LiCaiHintBean;
import com.evsanor.tcpmsg.model.NewStockBuySureHintBean;
import com.evsanor.tcpmsg.model.NewStockHintBean;
import com.evsanor.tcpmsg.model.ReverseRepoCashArrivedHintBean;
import com.evsanor.tcpmsg.model.SystemNoticesBean;

import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The bean whose getInfos list backs the rows; null gives zero rows. Its class must match its
     * card type string, because getItemCount tests the class while onBindViewHolder casts
     * according to the string.
     */
    private CardBaseBean baseBean;
    private List<CardBaseBean> infoCardList;
    private ICard currentCard;
    private String str;
    private Context mContext;

    public CardListAdapter(Context context){
        this.mContext=context;
    }

    /**
     * Only stores the bean; the list changes on screen when one of this adapter's notify methods
     * is called.
     */
    public void setBaseBean(CardBaseBean baseBean) {
        this.baseBean = baseBean;
    }

    @Override
    public int getItemCount() {
        // Picks the branch by the bean's runtime class and treats a null infos list as empty; a
        // null baseBean fails every instanceof test and falls to the else branch, giving 0.
        // Example: a LiCaiHintBean holding three infos gives 3.
        int count =0;
        if(baseBean instanceof NewStockHintBean){
            count = ((NewStockHintBean)baseBean).getInfos()==null?0:((NewStockHintBean)baseBean).getInfos().size();
        }else if(baseBean instanceof NewStockBuySureHintBean){
            count = ((NewStockBuySureHintBean) baseBean).getInfos()==null?0:((NewStockBuySureHintBean) baseBean).getInfos().size();
        }else if(baseBean instanceof IdentifyNoticesBean){
            count = ((IdentifyNoticesBean)baseBean).getInfos()==null?0:((IdentifyNoticesBean)baseBean).getInfos().size();
        }else if(baseBean instanceof CashInOutBean){
            count = ((CashInOutBean)baseBean).getInfos()==null?0:((CashInOutBean)baseBean).getInfos().size();
        }else if(baseBean instanceof LiCaiHintBean){
            count= ((LiCaiHintBean)baseBean).getInfos()==null?0:((LiCaiHintBean)baseBean).getInfos().size();
        }else if(baseBean instanceof BirthdayHintBean){
            count= ((BirthdayHintBean)baseBean).getInfos()==null?0:((BirthdayHintBean)baseBean).getInfos().size();
        }else if(baseBean instanceof SystemNoticesBean){
            count= ((SystemNoticesBean)baseBean).getInfos()==null?0:((SystemNoticesBean)baseBean).getInfos().size();
        }else if(baseBean instanceof ReverseRepoCashArrivedHintBean){
            count = ((ReverseRepoCashArrivedHintBean) baseBean).getInfos()==null?0:((ReverseRepoCashArrivedHintBean) baseBean).getInfos().size();
        } else {
            count = 0;
        }
        return count;
    }

    // 根据卡片类型创建当前使用的卡片，并返回对应的视图类型
    @Override
    public int getItemViewType(int position) {
        // Each call builds a new card and overwrites currentCard, so the card in use is the one
        // for the latest position asked about; all rows share one bean, so every position gets the
        // same type. Example: a bean whose type string equals the licai hint resource gives view
        // type 1 and a LiCaiHintCard; the buy-sure type maps to NewFundHintCard.
        if(baseBean.getCardType().equals(Res.getString(R.string.yt_tcpmsg_newstock_hint))){
            currentCard = new NewStockHintCard(mContext);
            return 0;
        }else if(baseBean.getCardType().equals(Res.getString(R.string.yt_tcpmsg_licai_hint))){
            currentCard = new LiCaiHintCard(mContext);
            return 1;
        }else if(baseBean.getCardType().equals(Res.getString(R.string.yt_tcpmsg_cashinout_hint))){
            currentCard = new CashInOutCard(mContext);
            return 2;
        }else if(baseBean.getCardType().equals(Res.getString(R.string.yt_tcpmsg_identifitionnotices_hint))){
            currentCard = new IdentificationCard(mContext);
            return 3;
        }else if(baseBean.getCardType().equals(Res.getString(R.string.yt_tcpmsg_birthday_hint))){
            currentCard = new BirthdayCard(mContext);
            return 4;
        }else if(baseBean.getCardType().equals(Res.getString(R.string.yt_tcpmasg_systemnitices_hint))){
            currentCard = new SystemNoticeCard(mContext);
            return 5;
        }else if(baseBean.getCardType().equals(Res.getString(R.string.yt_tcpmsg_newstock_buysure_hint))){
            currentCard = new NewFundHintCard(mContext);
            return 6;
        }else if(baseBean.getCardType().equals(Res.getString(R.string.yt_tcpmsg_reverse_casharrived_hint))){
            currentCard = new ReverseRepoCard(mContext);
            return 7;
        }else {
            // For an unmatched type currentCard keeps its previous value, or null if none was
            // built, and the default RecyclerView implementation returns 0, the same number as the
            // new-stock type.
            return super.getItemViewType(position);
        }
    }

    /**
     * viewType is passed to the card unchanged, so the card receives the 0 to 7 numbers from
     * getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns an empty holder if no card type has matched yet.
        return currentCard!=null ? currentCard.onCreateViewHolder(parent,viewType)
                : new RecyclerView.ViewHolder(new View(parent.getContext())) {};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // With no card chosen, the row (the empty placeholder holder) is left unbound.
        if(currentCard!=null) {
            //必须先setDatas再走currentCard.onBindViewHolder方法
            if(baseBean!=null){
                 // The cast used for each type string must agree with the class checked in
                 // getItemCount; RecyclerView keeps position below that count, so get(position)
                 // stays in range as long as the bean is not swapped without a notify.
                 if(baseBean.getCardType().equals(Res.getString(R.string.yt_tcpmsg_newstock_hint))){
                    currentCard.setDatas(((NewStockHintBean)baseBean).getInfos().get(position));
                }else if(baseBean.getCardType().equals(Res.getString(R.string.yt_tcpmsg_licai_hint))){
                    currentCard.setDatas(((LiCaiHintBean)baseBean).getInfos().get(position));
                }else if(baseBean.getCardType().equals(Res.getString(R.string.yt_tcpmsg_cashinout_hint))){
                    currentCard.setDatas(((CashInOutBean)baseBean).getInfos().get(position));
                }else if(baseBean.getCardType().equals(Res.getString(R.string.yt_tcpmsg_identifitionnotices_hint))){
                    currentCard.setDatas(((IdentifyNoticesBean)baseBean).getInfos().get(position));
                }else if(baseBean.getCardType().equals(Res.getString(R.string.yt_tcpmsg_birthday_hint))){
                    currentCard.setDatas(((BirthdayHintBean)baseBean).getInfos().get(position));
                }else if(baseBean.getCardType().equals(Res.getString(R.string.yt_tcpmasg_systemnitices_hint))){
                     currentCard.setDatas(((SystemNoticesBean)baseBean).getInfos().get(position));
                 }else if(baseBean.getCardType().equals(Res.getString(R.string.yt_tcpmsg_newstock_buysure_hint))){
                     currentCard.setDatas(((NewStockBuySureHintBean) baseBean).getInfos().get(position));
                 }else if(baseBean.getCardType().equals(Res.getString(R.string.yt_tcpmsg_reverse_casharrived_hint))){
                     currentCard.setDatas(((ReverseRepoCashArrivedHintBean) baseBean).getInfos().get(position));
                 }
            }
             // Also runs when baseBean is null, in which case the card binds with whatever data it
             // last received.
             currentCard.onBindViewHolder(holder, position);
        }
    }
}
