/*
 * Builds a card row that shows a push message's time above a nested vertical list of stock
 * entries. onCreateViewHolder inflates the card and stores screen-relative paddings in fields.
 * NewStockCardViewHolder reads one of those fields for its divider, and NewStockItemAdapter reads
 * it for each entry row's padding. setDatas keeps one InfoBeans, and bindData passes its content
 * list to the adapter. bindData then sizes the nested list to fit every entry.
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

import com.fennovik.common.android.base.Res;
import com.evsanor.cardbox.card.ICard;
import com.evsanor.cardbox.inter.ICardClickListener;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.common.util.StringUtil;
import com.evsanor.tcpmsg.R;
import com.evsanor.tcpmsg.model.InfoBeans;
import com.evsanor.tcpmsg.model.NewStockItemBean;

import java.util.List;

/**
 * 新股提示
 */

public class NewStockHintCard implements ICard {
    private Context mContext;
    private LayoutInflater layoutInflater;

    private InfoBeans infoBeans;

    /**
     * Computed in onCreateViewHolder. itemPaddingHight is shared with the card holder's divider
     * margin and with every entry row's padding.
     */
    private int wrapperestPaddingWidth;
    private int itemPaddingWith;
    private int itemPaddingHight;

    private int timePaddingHeight;
    /**
     * Written on each bindData call; they hold the row height and total list height of the most
     * recently bound card.
     */
    private int itemHeight;
    private int lvHeight;
    public NewStockHintCard(Context mContext) {
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setDatas(CardBaseBean cardBaseBean) {
        // Every later bind uses this one object, so it must be set before onBindViewHolder runs.
        infoBeans = (InfoBeans)cardBaseBean;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof NewStockCardViewHolder){
            ((NewStockCardViewHolder) holder).bindData(infoBeans);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = layoutInflater.inflate(R.layout.yt_tcpmsg_item_newstock_hint, viewGroup, false);
        // On a 1080 x 1920 screen this gives a side margin of 34 and an inner left padding of 43.
        // The vertical padding is 36 (from 36.48) and the vertical margin 24 (from 24.96).
        wrapperestPaddingWidth = (int) (DisplayUtil.getScreenWidth() * 0.032);

        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.content_ll);
        itemPaddingWith = (int) (DisplayUtil.getScreenWidth() * 0.04);
        itemPaddingHight = (int) (DisplayUtil.getScreenHeight() * 0.019);
        linearLayout.setPadding(itemPaddingWith, itemPaddingHight, 0, itemPaddingHight);
        timePaddingHeight = (int) (DisplayUtil.getScreenHeight() * 0.013);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.setMargins(wrapperestPaddingWidth, timePaddingHeight, wrapperestPaddingWidth, timePaddingHeight);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The holder is built only after the padding fields above are assigned, because its
        // constructor reads itemPaddingHight.
        return new NewStockCardViewHolder(inflate);
    }

    @Override
    public void setICardClickListener(ICardClickListener iCardClickListener) {

    }

    private class NewStockCardViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView stock_lv;
        private NewStockItemAdapter newStockHintAdapter;
        private final TextView tv_item_time;

        public NewStockCardViewHolder(View itemView) {
            super(itemView);
            tv_item_time = (TextView)itemView.findViewById(R.id.info_item_time_new_stock);
            stock_lv = (RecyclerView) itemView.findViewById(R.id.infos_lv);
            // Each card holder gets its own adapter, and rows inflate with the card's mContext.
            newStockHintAdapter = new NewStockItemAdapter();
            stock_lv.setAdapter(newStockHintAdapter);
            stock_lv.setLayoutManager(new LinearLayoutManager(mContext));
            View line = itemView.findViewById(R.id.yt_msg_line);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) line.getLayoutParams();
            // The divider's top margin matches the content block's vertical padding, so the time
            // line and the list are spaced evenly.
            layoutParams1.topMargin = itemPaddingHight;
            line.setLayoutParams(layoutParams1);
        }

        public void bindData(InfoBeans infoBeans) {
            tv_item_time.setText(infoBeans.getItemTime());

            String time ;
            // itemTime is preferred, and the detail's create time is used when it is null or
            // empty. The value is then cut to 16 characters when it is longer.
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
			// The adapter keeps this same list object rather than a copy.
			newStockHintAdapter.setDatas(infoBeans.getPushMessageDetailBeen().getContentList());

            // 重新计算条目高度
            itemHeight = (int)(DisplayUtil.getScreenHeight() * 0.18);
            // Uses the same 0.18 factor as createItemViewHolder so the list shows every row
            // without scrolling. On a 1920 px high screen one row is 345 px, so two entries make
            // 690 px.
            lvHeight = itemHeight * infoBeans.getPushMessageDetailBeen().getContentList().size();

            LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams)stock_lv.getLayoutParams();
            linearLayout.height = lvHeight;
            stock_lv.setLayoutParams(linearLayout);
        }
    }

    /**
     * Adapter for the stock entries inside one card. It creates rows of fixed size and binds four
     * fields from each entry.
     */
    class NewStockItemAdapter extends RecyclerView.Adapter {
        private List<CardBaseBean> beans;
        private View view;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindItem((NewStockItemViewHolder) holder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public void setDatas(List<CardBaseBean> datas) {
            beans = datas;
            notifyDataSetChanged();
        }

        public NewStockItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row gets explicit LayoutParams: 0.901 of the
            // screen width by 0.18 of the screen height.
            view = LayoutInflater.from(mContext).inflate(R.layout.yt_tcpmsg_item_newstock_hint_item, null);
            int itemHeight = (int)(DisplayUtil.getScreenHeight() * 0.18);
            int screenWidth = (int) (DisplayUtil.getScreenWidth() * 0.901);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth,itemHeight);
            view.setLayoutParams(layoutParams);
            view.setPadding(0, itemPaddingHight, 0, itemPaddingHight);
            return new NewStockItemViewHolder(view);
        }

        public void bindItem(NewStockItemViewHolder holder, int position) {
            // Each element of the content list must be a NewStockItemBean. LINKSTK fills the
            // stock-code view, while STKCODE fills the buy-code view.
            NewStockItemBean infoBean = (NewStockItemBean) beans.get(position);
            holder.tv_stock_name.setText(infoBean.getSTKNAME());
            holder.tv_stock_code.setText(infoBean.getLINKSTK());
            holder.tv_buy_code.setText(infoBean.getSTKCODE());
            // The price text is FIXPRICE with the yuan_util string resource appended directly
            // after it.
            holder.tv_buy_prince.setText(infoBean.getFIXPRICE() + Res.getString(R.string.yuan_util));
        }

        @Override
        public long getItemId(int position) {
            // Item ids equal positions, so they identify a slot rather than a stock.
            return position;
        }

        @Override
        public int getItemCount() {
            // Before setDatas the list is null, so the nested list shows no rows.
            return beans == null ? 0 : beans.size();
        }

    }

    /**
     * Holds the four text views of one stock entry row, which bindItem fills.
     */
    public class NewStockItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_buy_code;
        private final TextView tv_buy_prince;
        private final TextView tv_stock_code;
        private final TextView tv_stock_name;

        public NewStockItemViewHolder(View itemView) {
            super(itemView);
            tv_buy_code = (TextView) itemView.findViewById(R.id.tv_new_stock_buy_code);
            tv_buy_prince = (TextView) itemView.findViewById(R.id.tv_new_stock_buy_prince);
            tv_stock_code = (TextView) itemView.findViewById(R.id.tv_new_stock_code);
            tv_stock_name = (TextView) itemView.findViewById(R.id.tv_new_stock_name);

        }
    }

}
