/*
 * Binds an array of StockBean rows into a RecyclerView list that always ends with one extra footer
 * row, serving either search results or search history depending on isHistory. setStockBeans swaps
 * the data and, in search mode, schedules a short toast through the handler when the result is
 * empty. onCreateViewHolder picks a layout from getItemViewType, and onBindViewHolder colours each
 * row from the ItemStyle chosen by its stockMark and forwards row, button and footer clicks to the
 * StockSearchItemListener. Call setHistory before setStockBeans, because the empty-result check
 * reads the flag at that moment.
 */
package com.fennovik.stocksearch.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fennovik.stocksearch.R;
import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.style.ItemStyle;
import com.fennovik.stocksearch.keyboard.RoundBackgroundDrawable;

import java.util.HashMap;
import java.util.Map;

public class StockSearchAdapter extends RecyclerView.Adapter {

    Context mContext;
    /**
     * The click callbacks pass this array itself to the listener. Null and empty both mean no rows
     * at all, not even the footer.
     */
    StockBean[] stockBeans;
    StockSearchItemListener mOnItemClickListener;
    /**
     * Decides whether an empty result triggers the toast, and what the footer shows and does when
     * clicked.
     */
    boolean isHistory = false;

    /**
     * Maps a stockMark tag to its ItemStyle. The map is raw, so values are cast to ItemStyle on
     * lookup.
     */
    private Map itemStyle = new HashMap();

    public StockSearchAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    public void setItemStyle(Map itemStyle) {
        this.itemStyle = itemStyle;
    }

    /**
     * Falls back to a fresh default ItemStyle when the map is null or empty, or has no entry for
     * the tag, so callers never get null.
     */
    private ItemStyle getStyleForMark(String tag){
        ItemStyle style = null;
        if(itemStyle == null || itemStyle.size() == 0){
            style = createDefaultStyle();
        }else{
            style = (ItemStyle)itemStyle.get(tag);
            if(style == null){
                style = createDefaultStyle();
            }
        }
        return style;
    }

    private ItemStyle createDefaultStyle(){
        ItemStyle style = new ItemStyle();
        return style;
    }
    public void setHistory(boolean history) {
        this.isHistory = history;
    }

    /**
     * Assigning the array does not refresh the list by itself; the caller still has to notify the
     * adapter.
     */
    public void setStockBeans(StockBean[] stockBeans) {
        this.stockBeans = stockBeans;
        // In search mode, any pending toast is cancelled first, so a non-empty result arriving
        // within 200 ms suppresses it. A burst of empty results shows only one toast, 200 ms after
        // the last of them.
        if(!isHistory){
            //搜索结果
            handler.removeMessages(0);
            if (stockBeans == null || stockBeans.length == 0) {
                //没有匹配股票，需要提示
                Message msg = Message.obtain();
                msg.what = 0;
                handler.sendMessageDelayed(msg, 200);
            }
        }
    }

    /**
     * The handler is built without a Looper, so it uses the thread that creates the adapter. Every
     * message shows the same text, whatever its what value.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(mContext,"\u60a8\u8f93\u5165\u7684\u80a1\u7968\u4e0d\u5b58\u5728!",Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public int getItemViewType(int position) {
        // The last position, index stockBeans.length, is the footer and gets type 1; all others
        // get the default type 0. With three beans, positions 0 to 2 are rows and 3 is the footer.
        if(position == getItemCount() - 1){
            return 1;
        }
        return super.getItemViewType(position);
    }

    public void setOnItemClickListener(StockSearchItemListener listener){
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Inflating with a null parent drops the root's layout params, so width and height are set
        // explicitly to match the parent and wrap the content.
        if(viewType == 1){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kds_keyboard_v2_stocksearch_adapter_history_last_item,null);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        }else{
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kds_keyboard_v2_stocksearch_adapter_item,null);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        StockViewHolder holder = new StockViewHolder(this,itemView,viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, final int position) {
        // The cast holds because onCreateViewHolder only ever creates StockViewHolder.
        final StockViewHolder holder = (StockViewHolder) holderBase;


        if (stockBeans != null && stockBeans.length > 0) {

            // Rows without a stockMark keep this default style for the name and code colours.
            ItemStyle style = createDefaultStyle();

            // Each bean field is read only when the holder found the matching view. The footer's
            // position equals stockBeans.length, so the footer layout must not contain these ids,
            // or the array index would run past the end.
            if (holder.tv_stockMark != null) {
                String tag = stockBeans[position].stockMark;
                if (!TextUtils.isEmpty(tag)) {
                    style = getStyleForMark(tag);
                    RoundBackgroundDrawable tagBackground = new RoundBackgroundDrawable(style.tagBackColor);
                    tagBackground.setCornerRadius(4.0F);
                    holder.tv_stockMark.setBackgroundDrawable(tagBackground);
                    holder.tv_stockMark.setText(tag);
                    int tagTextColor = style.tagTextColor;
                    holder.tv_stockMark.setTextColor(tagTextColor);
                } else {
                    // Clearing both the background and the text resets a recycled view that still
                    // shows an earlier row's tag.
                    holder.tv_stockMark.setBackgroundResource(0);
                    holder.tv_stockMark.setText("");
                }
            }

            if (holder.tv_stockName != null) {
                holder.tv_stockName.setText(stockBeans[position].stockName);
                holder.tv_stockName.setTextColor(style.titleColor);
            }
            if (holder.tv_stockCode != null) {
                // Hidden codes get an empty string, which also clears text left on a recycled
                // view.
                if (!stockBeans[position].isHideStockCode) {
                    holder.tv_stockCode.setText("(" + stockBeans[position].stockCode + ")");
                    holder.tv_stockCode.setTextColor(style.subTextColor);
                } else {
                    holder.tv_stockCode.setText("");
                }
            }

            // The image shows delete when isShowDelBtn is set, add otherwise, and nothing when
            // isHideAddDelBtn is set. The click listener is attached in every case.
            if (holder.iv_addUserstock != null) {
                if (!stockBeans[position].isHideAddDelBtn) {
                    if (stockBeans[position].isShowDelBtn) {
                        holder.iv_addUserstock.setImageDrawable(mContext.getResources().getDrawable(R.drawable.kds_keyboard_v2_del_userstock_btn));
                    } else {
                        holder.iv_addUserstock.setImageDrawable(mContext.getResources().getDrawable(R.drawable.kds_keyboard_v2_add_userstock_btn));
                    }
                } else {
                    holder.iv_addUserstock.setImageDrawable(null);
                }
                holder.iv_addUserstock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the image view, the position captured at bind time
                        // and the whole bean array.
                        if (mOnItemClickListener != null)
                            mOnItemClickListener.onClickAddDelBtn(holder.iv_addUserstock, position, stockBeans);
                    }
                });
            }
        }

        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回调点击事件
                if (mOnItemClickListener != null) {
                    // Footer clicks mean clear history in history mode and load more in search
                    // mode. Other rows report their view, position and array.
                    if (holder.viewType == 1) {
                        if (isHistory) {
                            mOnItemClickListener.onItemClickClearHistory();
                        } else {
                            mOnItemClickListener.onItemClickLoadMore();
                        }
                    } else {
                        mOnItemClickListener.onItemClick(v, position, stockBeans);
                    }
                }
            }
        });

        // Where this view exists, its label switches with the mode, matching the footer action
        // above.
        if (holder.tv_bottomBtnText != null) {
            if (isHistory) {
                holder.tv_bottomBtnText.setText("\u6e05\u9664\u641c\u7d22\u8bb0\u5f55");
            } else {
                holder.tv_bottomBtnText.setText("\u70b9\u51fb\u67e5\u770b\u66f4\u591a");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer, but only when there is data: null or empty gives 0, and
        // five beans give 6.
        int resultCount = (stockBeans == null || stockBeans.length == 0) ? 0 : stockBeans.length + 1;
        return resultCount;
    }
}
