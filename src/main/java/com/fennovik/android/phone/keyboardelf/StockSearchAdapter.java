/*
 * Feeds a RecyclerView of stock search results. setStockBeanDatas stores the array,
 * onCreateViewHolder inflates either a result row or a trailing footer row, and onBindViewHolder
 * fills in the mark badge, name, code and add/remove icon and sends clicks to the registered
 * OnItemClickListener. The footer sits one position past the last result and exists only when the
 * array is non-empty. Badge colours are read from the skin once, at construction. Outside history
 * mode, an empty or null result schedules a short "stock not found" toast through a Handler after
 * 200 ms, and each new data set cancels any toast still pending.
 */
package com.fennovik.android.phone.keyboardelf;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovik.android.phone.R;
import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.style.ItemStyle;

import java.util.HashMap;
import java.util.Map;

import kds.szkingdom.commons.android.theme.SkinManager;

public class StockSearchAdapter extends RecyclerView.Adapter {
    private boolean isHistory = false;
    /**
     * Corner radius used for all eight RoundRectShape radii (x and y for each of the four
     * corners), so every mark badge gets equal rounded corners.
     */
    int mCorner = 2;
    private StockBean[] stockBeans;
    private Context mContext;
    private Map<String, ItemStyle> itemStyle = new HashMap<>();
    /**
     * These colours are looked up by skin key only in the constructor, so an existing adapter
     * keeps the colours it was built with.
     */
    int i_HqHKMarkColor;
    int i_HqRZRQMarkColor;
    int i_HqHGTMarkColor;
    int i_HqSGTMarkColor;
    int i_ZdfViewBgZColor;
    /**
     * Holder bound by the most recent onBindViewHolder call; the click listeners keep their own
     * copy instead of reading this field later.
     */
    private ItemViewHolder currentHolder;

    public StockSearchAdapter(Context mContext){
        this.mContext = mContext;
        i_HqHKMarkColor = SkinManager.getColor("HqHKMarkColor");
        i_HqRZRQMarkColor = SkinManager.getColor("HqRZRQMarkColor");
        i_HqHGTMarkColor = SkinManager.getColor("HqHGTMarkColor");
        i_HqSGTMarkColor = SkinManager.getColor("HqSGTMarkColor");
        i_ZdfViewBgZColor = SkinManager.getColor("ZdfViewBgZColor");

    }

    /**
     * Replaces the map by reference; a null map is accepted, and getStyleForItem then falls back
     * to a new ItemStyle.
     */
    public void setStyleForItem(Map<String, ItemStyle> itemStyle) {
        this.itemStyle = itemStyle;
    }

    /**
     * Never returns null: an empty or null map, or a missing key, yields a fresh ItemStyle.
     */
    private ItemStyle getStyleForItem(String key) {
        ItemStyle itemStyle = null;
        if (this.itemStyle == null || this.itemStyle.size() == 0) {
            itemStyle = new ItemStyle();
        } else {
            itemStyle = this.itemStyle.get(key);
            if(itemStyle == null){
                itemStyle = new ItemStyle();
            }
        }

        return itemStyle;
    }

    /**
     * Binding uses this fresh default style for the name and code colours, not the map set through
     * setStyleForItem.
     */
    private ItemStyle getStyleForItemDefault() {
        ItemStyle itemStyleDefault = new ItemStyle();
        return itemStyleDefault;
    }

    /**
     * Set this before setStockBeanDatas, which reads it to decide whether to schedule the
     * not-found toast; it also picks the footer text and turns off load-more on footer clicks.
     */
    public void setIsHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    public void setStockBeanDatas(StockBean[] stockBeanDatas){
        this.stockBeans = stockBeanDatas;
        if(!isHistory){
            // Cancelling first means only the latest update counts: an empty result followed
            // within 200 ms by a non-empty one shows no toast, and two empty results in a row show
            // just one.
            handler.removeMessages(0);
            if(stockBeanDatas == null || stockBeanDatas.length == 0){
                Message msg = Message.obtain();
                msg.what  = 0;
                handler.sendMessageDelayed(msg,200);
            }
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * adapter; every message, whatever its what value, shows the toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Toast.makeText(mContext, "您输入的股票不存在!", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemviewholder, final int position) {
        // The cast holds because onCreateViewHolder returns an ItemViewHolder for every view type.
        this.currentHolder = (ItemViewHolder) itemviewholder;
        // Each view is null-checked because findViewById returns null for views a layout lacks,
        // which lets one bind path serve both the row and the footer layouts.
        if(stockBeans != null && stockBeans.length > 0) {
            ItemStyle itemStyleDefault = getStyleForItemDefault();

            if(currentHolder.tv_stockMark != null) {
                String stockMark = stockBeans[position].stockMark;
                if(!TextUtils.isEmpty(stockMark)){
                    // Each known mark (HK, R, HGT, SGT) gets a badge in its own skin colour. Any
                    // other mark, or an empty one, hides the badge, so a recycled holder does not
                    // keep showing a previous row's badge.
                    if(stockMark.equals("HK")){
                        currentHolder.tv_stockMark.setVisibility(View.VISIBLE);
                        currentHolder.tv_stockMark.setText("HK");
                        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{mCorner,mCorner,mCorner,mCorner,mCorner,mCorner,mCorner,mCorner},null,null));
                        drawable.getPaint().setColor(i_HqHKMarkColor);
                        currentHolder.tv_stockMark.setBackgroundDrawable(drawable);
                    }else if(stockMark.equals("R")){
                        currentHolder.tv_stockMark.setVisibility(View.VISIBLE);
                        currentHolder.tv_stockMark.setText("R");
                        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{mCorner,mCorner,mCorner,mCorner,mCorner,mCorner,mCorner,mCorner},null,null));
                        drawable.getPaint().setColor(i_HqRZRQMarkColor);
                        currentHolder.tv_stockMark.setBackgroundDrawable(drawable);
                    }else if(stockMark.equals("HGT")){
                        currentHolder.tv_stockMark.setVisibility(View.VISIBLE);
                        currentHolder.tv_stockMark.setText("HGT");
                        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{mCorner,mCorner,mCorner,mCorner,mCorner,mCorner,mCorner,mCorner},null,null));
                        drawable.getPaint().setColor(i_HqHGTMarkColor);
                        currentHolder.tv_stockMark.setBackgroundDrawable(drawable);
                    }else if(stockMark.equals("SGT")){
                        currentHolder.tv_stockMark.setVisibility(View.VISIBLE);
                        currentHolder.tv_stockMark.setText("SGT");
                        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{mCorner,mCorner,mCorner,mCorner,mCorner,mCorner,mCorner,mCorner},null,null));
                        drawable.getPaint().setColor(i_HqSGTMarkColor);
                        currentHolder.tv_stockMark.setBackgroundDrawable(drawable);
                    }else{
                        currentHolder.tv_stockMark.setVisibility(View.GONE);
                    }
                }else{
                    currentHolder.tv_stockMark.setVisibility(View.GONE);
                }
            }

            if(currentHolder.tv_stockName != null) {
                currentHolder.tv_stockName.setText(stockBeans[position].stockName);
                currentHolder.tv_stockName.setTextColor(itemStyleDefault.titleColor);
            }
            if(currentHolder.tv_stockCode != null) {
                // The code is wrapped in parentheses, e.g. 000001 shows as (000001); when hidden,
                // the text is cleared instead.
                if(!stockBeans[position].isHideStockCode){
                    currentHolder.tv_stockCode.setText("(" + stockBeans[position].stockCode + ")");
                    currentHolder.tv_stockCode.setTextColor(itemStyleDefault.subTextColor);
                }else{
                    currentHolder.tv_stockCode.setText("");
                }
            }


            if(currentHolder.iv_addUserstock != null) {
                if (!stockBeans[position].isHideAddDelBtn) {
                    // isShowDelBtn picks the already-added icon, otherwise the add icon;
                    // ImageRenderUtil chooses between the black and white variant of each.
                    if (stockBeans[position].isShowDelBtn) {
                        currentHolder.iv_addUserstock.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.kds_search_added_black, R.drawable.kds_search_added_white));
                    } else {
                        currentHolder.iv_addUserstock.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.kds_search_add_black, R.drawable.kds_search_add_white));
                    }
                } else {
                    currentHolder.iv_addUserstock.setImageDrawable(null);
                }
                // position is fixed at bind time, but stockBeans is read when the click happens,
                // so the callback gets whatever array the adapter holds then.
                currentHolder.iv_addUserstock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onClickAddDelBtn(v, position,stockBeans);
                        }
                    }
                });
            }

        }


        // Copied to a final local so the listener keeps this holder after currentHolder moves on
        // to another bind.
        final ItemViewHolder boundHolder = currentHolder;
        currentHolder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //条目点击事件
                if (mOnItemClickListener != null) {
                    // Footer click example: with 3 results getItemCount is 4, so position 3 on a
                    // type-1 holder asks for more data, unless in history mode, where the click
                    // does nothing; any other row reports onItemClick.
                    if(boundHolder.viewType == 1 && position == getItemCount()-1){
                        if(!isHistory){
                            mOnItemClickListener.onItemClickLoadMore();
                        }
                    }else{
                        mOnItemClickListener.onItemClick(v, position,stockBeans);
                    }
                }
            }
        });

        if(currentHolder.tv_bottomBtnText != null){
            // In history mode the footer says there is no more data; otherwise it invites the user
            // to tap and load more.
            currentHolder.tv_bottomBtnText.setText(isHistory?"没有更多数据":"点击查看更多");
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, but only when there is at least one result; null or empty
        // gives 0, so neither rows nor footer appear.
        return stockBeans != null && stockBeans.length != 0 ? stockBeans.length + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position gets type 1 (the footer); every other position gets the default type,
        // which RecyclerView.Adapter returns as 0.
        int viewType = 1;  //最后一条的viewType
        if(position == getItemCount()-1){
            return viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType) {
        // Type 1 inflates the footer layout and every other type the result-row layout;
        // attachToRoot is false because RecyclerView adds the view itself.
        int layout_res_id = viewType == 1?R.layout.kds_keyboard_v2_stocksearch_adapter_history_last_item:R.layout.kds_keyboard_v2_stocksearch_adapter_item;
        View view = LayoutInflater.from(viewgroup.getContext()).inflate(layout_res_id,viewgroup,false);
        ItemViewHolder holder = new ItemViewHolder(view,viewType);
        return holder;
    }

    /**
     * Callbacks for row, add/remove icon and footer clicks; the array passed in is the adapter's
     * current data, so implementations index it by position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position,StockBean[] stockBeans);   //根据position 取对应位置的item 内容
        void onClickAddDelBtn(View view, int position,StockBean[] stockBeans);
        void onItemClickLoadMore();
        void onItemClickClearHistory();
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Looks up every child view once; views absent from the inflated layout stay null, and the
     * bind code checks for that.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_stockMark;
        private final LinearLayout ll_item_continer;
        public TextView tv_stockName;
        public TextView tv_stockCode;
        public ImageView iv_addUserstock;
        private final View view_add_divider;
        public TextView tv_bottomBtnText;
        public View parentView;
        public int viewType;
        public ItemViewHolder(View itemView,int viewType) {
            super(itemView);
            this.viewType = viewType;
            this.parentView = itemView;
            tv_stockMark = (TextView) itemView.findViewById(R.id.tv_stockMarkId);
            ll_item_continer = (LinearLayout) itemView.findViewById(R.id.ll_item_continer);
            tv_stockName = (TextView) itemView.findViewById(R.id.tv_stockName);
            tv_stockCode = (TextView) itemView.findViewById(R.id.tv_stockCode);
            iv_addUserstock = (ImageView) itemView.findViewById(R.id.iv_add_userstock);
            tv_bottomBtnText = (TextView) itemView.findViewById(R.id.tv_bottomBtnText);
            view_add_divider = itemView.findViewById(R.id.view_add_divider);

        }
    }

}
