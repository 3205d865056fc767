/*
 * Builds a card row that shows a push message's time above a nested vertical list of fund entries,
 * each with a name and a code. onCreateViewHolder inflates the card and computes screen-relative
 * paddings into fields. NewFundCardViewHolder owns a NewFundItemAdapter whose row holders reuse
 * one of those fields. bindData hands the message's content list to that adapter. It then sets the
 * nested list's height to the row height times the entry count, so all entries show at once.
 */
package com.evsanor.tcpmsg.card;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.cardbox.card.ICard;
import com.evsanor.cardbox.inter.ICardClickListener;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.common.util.StringUtil;
import com.evsanor.tcpmsg.R;
import com.evsanor.tcpmsg.model.InfoBeans;
import com.evsanor.tcpmsg.model.NewFundItemBean;

import java.util.ArrayList;
import java.util.List;

public class NewFundHintCard implements ICard {
    private Context mContext;
    private LayoutInflater layoutInflater;

    private InfoBeans infoBean;

    /**
     * These sizes are set in onCreateViewHolder and shared by the holders. itemPaddingHight is
     * also read by NewFundItemAdapter as each entry row's top and bottom padding.
     */
    private int wrapperestPaddingWidth;
    private int itemPaddingWith;
    private int itemPaddingHight;

    private int timePaddingHeight;
    /**
     * Written by every NewFundCardViewHolder.bindData call, so they hold the values from the most
     * recent bind.
     */
    private int itemHeight;
    private int lvHeight;

    public NewFundHintCard(Context mContext) {
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public void setDatas(CardBaseBean cardDatas) {
        infoBean = (InfoBeans)cardDatas;
    }

    @Override
    public void setICardClickListener(ICardClickListener iCardClickListener) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof NewFundCardViewHolder){
            ((NewFundCardViewHolder) holder).bindData(infoBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = layoutInflater.inflate(R.layout.yt_tcpmsg_item_newstock_resure_hint, viewGroup, false);
        // On a 1080 x 1920 screen this gives a side margin of 34 and an inner left padding of 43.
        // The vertical padding is 42 and the vertical margin 28, all truncated by the cast.
        wrapperestPaddingWidth = (int) (DisplayUtil.getScreenWidth() * 0.032);

        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.info_item_container);
        itemPaddingWith = (int) (DisplayUtil.getScreenWidth() * 0.04);
        // Entry rows are created only after the holder built at the end of this method attaches
        // its adapter. This value is therefore always assigned before createItemViewHolder reads
        // it.
        itemPaddingHight = (int) (DisplayUtil.getScreenHeight() * 0.022);
        linearLayout.setPadding(itemPaddingWith, itemPaddingHight, 0, itemPaddingHight);
        timePaddingHeight = (int) (DisplayUtil.getScreenHeight() * 0.015);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.setMargins(wrapperestPaddingWidth, timePaddingHeight, wrapperestPaddingWidth, timePaddingHeight);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The context is passed so the holder can give its nested list a LinearLayoutManager.
        return new NewFundCardViewHolder(inflate, mContext);
    }

    private class NewFundCardViewHolder extends RecyclerView.ViewHolder{
        private RecyclerView fund_list;
        private NewFundItemAdapter newFundItemAdapter;
        private final TextView tv_item_time;
        private final TextView tv_fund_title;
        private final TextView tv_bottom_title;
        public NewFundCardViewHolder(View itemView, Context context) {
            super(itemView);
            tv_item_time = (TextView)itemView.findViewById(R.id.info_item_time_new_fund);
            tv_fund_title = (TextView)itemView.findViewById(R.id.yt_new_fund_title);
            tv_bottom_title = (TextView)itemView.findViewById(R.id.info_item_tv_bottom_title);
            fund_list = (RecyclerView) itemView.findViewById(R.id.new_fund_lv);
            // Each card holder gets its own adapter and layout manager, so recycled cards never
            // share entry data.
            newFundItemAdapter = new NewFundItemAdapter();
            fund_list.setLayoutManager(new LinearLayoutManager(context));
            fund_list.setAdapter(newFundItemAdapter);
            // The result of this lookup is discarded, so it has no effect on the card.
            itemView.findViewById(R.id.yt_line);
        }

        public void bindData(InfoBeans infoBeans) {
            String time ;
            // itemTime is preferred; when it is null or empty, the detail's create time is used. A
            // time of 16 or more characters is cut to its first 16.
            if (!StringUtil.isNullOrEmpty(infoBeans.getItemTime())){
                time = infoBeans.getItemTime();
            }else{
                time = infoBeans.getPushMessageDetailBeen().getCreate_time();
            }
            if (time.length() >= 16) {
                tv_item_time.setText(time.substring(0, 16));
            } else {
                tv_item_time.setText(time);
            }
            newFundItemAdapter.setDatas(infoBeans.getPushMessageDetailBeen().getContentList());
            // 重新计算条目高度
            itemHeight = (int)(DisplayUtil.getScreenHeight() * 0.123);
            // The list height is the row height times the entry count, using the same 0.123 factor
            // as createItemViewHolder so every row fits. On a 1920 px high screen one row is 236
            // px, so three entries make 708 px.
            lvHeight = itemHeight * infoBeans.getPushMessageDetailBeen().getContentList().size();

            LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams)fund_list.getLayoutParams();
            linearLayout.height = lvHeight;
            fund_list.setLayoutParams(linearLayout);
        }
    }

    /**
     * Adapter for the fund entries inside one card. It holds the list given to setDatas and
     * creates fixed-size rows.
     */
    class NewFundItemAdapter extends RecyclerView.Adapter {
        private ArrayList<CardBaseBean> detailItemBeans;
        private View view;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((NewFundItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public void setDatas(List<CardBaseBean> beans) {
            // The cast requires the content list to be an ArrayList; any other List type throws
            // ClassCastException. notifyDataSetChanged makes the nested list rebind all rows.
            detailItemBeans = (ArrayList<CardBaseBean>) beans;
            notifyDataSetChanged();
        }

        public NewFundItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so explicit LayoutParams are set. Width is 0.901 of the
            // screen width (973 px on a 1080 px screen), and height matches the value bindData
            // uses per row.
            view = LayoutInflater.from(mContext).inflate(R.layout.yt_tcpmsg_item_newstock_resure_hint_item, null);
            int itemHeight = (int)(DisplayUtil.getScreenHeight() * 0.123);
            int screenWidth = (int) (DisplayUtil.getScreenWidth() * 0.901);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth,itemHeight);
            view.setLayoutParams(layoutParams);
            view.setPadding(0, itemPaddingHight, 0, itemPaddingHight);
            return new NewFundItemViewHolder(view);
        }

        public void bindItem(NewFundItemViewHolder holder, int position) {
            // Each content list element must be a NewFundItemBean, or the cast fails.
            NewFundItemBean infoBean = (NewFundItemBean) detailItemBeans.get(position);
            holder.tv_fund_name.setText(infoBean.getOFNAME());
            holder.tv_fund_code.setText(infoBean.getOFCODE());
        }

        @Override
        public long getItemId(int position) {
            // Item ids equal positions, so an id identifies a slot rather than a fund.
            return position;
        }

        @Override
        public int getItemCount() {
            // Before the first setDatas the list is null and the adapter reports zero rows.
            return detailItemBeans == null ? 0 : detailItemBeans.size();
        }

    }

    public class NewFundItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_fund_name;
        private final TextView tv_fund_code;


        public NewFundItemViewHolder(View itemView) {
            super(itemView);
            tv_fund_name = (TextView) itemView.findViewById(R.id.tv_new_fund_name);
            tv_fund_code = (TextView) itemView.findViewById(R.id.tv_new_fund_code);
        }

    }
}
