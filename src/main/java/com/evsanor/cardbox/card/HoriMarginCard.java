/*
 * Shows a horizontally scrolling row of grid items, each 47% of the screen wide, that snaps to
 * item edges when scrolling stops. setDatas keeps a HoriMarginBean, onCreateViewHolder builds a
 * HoriMarginHolder whose scroll view gets a ScrollManager for the snapping, and onBindViewHolder
 * makes the holder rebuild every item view from the bean. The item with one particular unique id
 * also shows a count fetched over the network by reqNewStockNum. Each item's click goes through
 * CardOnClickListener to the card's click listener.
 */
package com.evsanor.cardbox.card;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.commons.util.DateUtils;
import com.evsanor.cardbox.R;
import com.evsanor.cardbox.inter.ICardClickListener;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.cardbox.model.HoriMarginBean;
import com.evsanor.cardbox.net.CardIconUrl;
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.service.netcallback.ProtocolResultCallback;
import com.evsanor.service.netreq.IpoNetReq;
import com.evsanor.service.protocol.ipo.IpoProtocol;
import com.evsanor.widgetkit.manager.ScrollManager;
import com.evsanor.widgetkit.view.CHScrollView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HoriMarginCard implements ICard {
    private Context mContext;
    private HoriMarginBean bean;
    private View rootView;
    private LayoutInflater layoutInflater;
    private ICardClickListener listener;

    public HoriMarginCard(Context mContext) {
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public void setDatas(CardBaseBean cardBaseBean) {
        // Beans of other types are ignored, so the earlier bean stays.
        if(cardBaseBean instanceof HoriMarginBean) {
            bean = (HoriMarginBean) cardBaseBean;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HoriMarginHolder) {
            ((HoriMarginHolder) holder).setBanner(bean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = layoutInflater.inflate(R.layout.yt_home_hori_margin_layout, parent, false);
        return new HoriMarginHolder(rootView);
    }

    @Override
    public void setICardClickListener(ICardClickListener listener) {
        this.listener = listener;
    }

    class HoriMarginHolder extends RecyclerView.ViewHolder {
        private LinearLayout yt_ll_root_view;
        private CHScrollView yt_ch_root_view;
        private View yt_v_bottom;
        private RelativeLayout root_view;
        /**
         * Width of one item, fixed at construction as 47% of the screen width; it is used both for
         * laying out items and for snapping.
         */
        private int childWidth;

        public HoriMarginHolder(View itemView) {
            super(itemView);
            root_view = (RelativeLayout) itemView.findViewById(R.id.root);
            yt_ch_root_view = (CHScrollView) root_view.findViewById(R.id.yt_hs_root_view);
            yt_ll_root_view = (LinearLayout) root_view.findViewById(R.id.yt_ll_root_view);
            yt_ll_root_view.setTag("yt_ll_root_view");
            yt_v_bottom = root_view.findViewById(R.id.yt_v_bottom);
            ScrollManager sm = new ScrollManager(mContext);
            childWidth = (int) (DisplayUtil.getScreenWidth() * 0.47);
            sm.setScrollListener(new ScrollManager.ScrollListener() {
                @Override
                public void onScrollChanged(int x, int y) {
                }

                @Override
                public void onStopScrollChanged(int x, int y) {
                    // snap the scroll position to the nearest item edge
                    if(x < childWidth) {
                        // With a 1000 px screen (childWidth 470, offset 15): stopping at x 300 is
                        // past 40% of the first item, so the view scrolls to 455; stopping at 150
                        // returns it to 0.
                        if(x > childWidth * 0.4) {
                            yt_ch_root_view.scrollToPosition(childWidth - x + x - (int)(DisplayUtil.getScreenWidth() * 0.015), 0);
                        } else {
                            yt_ch_root_view.scrollToPosition(0, 0);
                        }
                    } else {
                        // Past the first item, the remainder inside the current item decides. At x
                        // 1200 the remainder is 260, over 188, so the view moves forward to 1395.
                        // At x 1000 the remainder is 60, so it moves back to 925. A remainder up
                        // to 1.5% of an item (7 px here) is left alone.
                        int rest = x % childWidth;
                        if(rest > childWidth * 0.4) {
                            yt_ch_root_view.scrollToPosition(childWidth - rest + x - (int)(DisplayUtil.getScreenWidth() * 0.015), 0);
                        }  else if(rest > childWidth * 0.015) {
                            yt_ch_root_view.scrollToPosition(x - rest - (int)(DisplayUtil.getScreenWidth() * 0.015), 0);
                        }
                    }
                }
            });
            // The manager's onStopScrollChanged is what triggers the snapping above.
            yt_ch_root_view.setManager(sm);
        }

        public void setBanner(HoriMarginBean bean) {
            if (bean != null) {
                // Bottom gap is bottomSpaceScale × screen width × 0.8, truncated to whole pixels.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) root_view.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, (int) (bean.getBottomSpaceScale() * DisplayUtil.getScreenWidth() * 0.8f));
                root_view.setLayoutParams(layoutParams);
                // Item views are built anew on every bind, so the old items and separators are
                // cleared first.
                yt_ll_root_view.removeAllViews();
                for(int i = 0; i < bean.getScrollGrid().size(); i ++) {
                    HoriMarginBean.ScrollGridBean bb = bean.getScrollGrid().get(i);
                    View itemview = layoutInflater.inflate(R.layout.yt_home_hori_margin_itemview, yt_ll_root_view, false);
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) itemview.getLayoutParams();
                    // The width from the item layout is overridden so every item uses childWidth,
                    // which the snap arithmetic depends on.
                    layoutParams2.width = childWidth;
                    ItemHolder holder = new ItemHolder();
                    holder.iv_icon = (ImageView) itemview.findViewById(R.id.yt_iv_icon);
                    holder.tv_title = (TextView) itemview.findViewById(R.id.yt_tv_title);
                    holder.tv_stock_num = (TextView) itemview.findViewById(R.id.yt_tv_stock_num);
                    holder.tv_subtitle = (TextView) itemview.findViewById(R.id.yt_tv_subtitle);
                    Glide.with(mContext).load(CardIconUrl.getImageUrl(bb.getImageUrl())).into(holder.iv_icon);
                    holder.tv_title.setText(bb.getTitle());
                    holder.tv_subtitle.setText(bb.getSubTitle());
                    if(!TextUtils.isEmpty(bb.getUniqueId())) {
                        // Only the item with this exact unique id shows the count view and starts
                        // a request; other items keep the layout's own visibility for it.
                        if("KDS_SM_XGSG".equals(bb.getUniqueId())) {
                            holder.tv_stock_num.setVisibility(View.VISIBLE);
                            reqNewStockNum(holder);
                        }
                    }
                    // The listener keeps this index and bean, so a click reports the item at that
                    // index.
                    itemview.setOnClickListener(new CardOnClickListener(i, bean));
                    yt_ll_root_view.addView(itemview);
                    // A 5 dp separator filled with 0xFFf6f6f6 goes only between items, so n items
                    // get n − 1 separators.
                    if(i < bean.getScrollGrid().size() - 1) {
                        View view = new View(mContext);
                        ViewGroup.LayoutParams layoutParams3 = new ViewGroup.LayoutParams(DisplayUtil.dp2px(5.0f), ViewGroup.LayoutParams.MATCH_PARENT);
                        view.setLayoutParams(layoutParams3);
                        view.setBackgroundColor(0xFFf6f6f6);
                        yt_ll_root_view.addView(view);
                    }
                }
            }
        }

        private class ItemHolder {
            public ImageView iv_icon;
            public TextView tv_title;
            public TextView tv_stock_num;
            public TextView tv_subtitle;
        }
    }

    /**
     * Each call sends its own request with a fresh callback, so the count starts at 0 per request;
     * the value onComputation leaves in ipoNum is what onUpdateUiView writes into that item's
     * count view.
     */
    private void reqNewStockNum(final HoriMarginHolder.ItemHolder itemHolder) {
        IpoNetReq.reqZXIPO("ipo", "zx_ipo", new ProtocolResultCallback() {
            private int ipoNum;

            @Override
            public void onComputation(AProtocol aProtocol) {
                if (aProtocol instanceof IpoProtocol) {
                    IpoProtocol ipoProtocol = (IpoProtocol) aProtocol;
                    String res = ipoProtocol.resp_ipo;
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(res);
                        // A response without a stock array, or one that fails to parse, leaves the
                        // count at its last value and only prints the error.
                        if (jsonObject.has("stock")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("stock");
                            if (jsonArray != null) {
                                ipoNum = 0;
                                int len = jsonArray.length();
                                for (int i = 0; i < len; i++) {
                                    JSONObject tmp = jsonArray.getJSONObject(i);
                                    // An entry counts only when its fxrq text equals today's date
                                    // formatted as yyyyMMdd; optString returns an empty string for
                                    // entries without fxrq, so they never match.
                                    if (DateUtils.getCurrentDate("yyyyMMdd").equals(tmp.optString("fxrq"))) {
                                        ipoNum++;
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onUpdateUiView(Object o) {
                // Shows the total as plain decimal text, 0 when no entry matched.
                itemHolder.tv_stock_num.setText(String.valueOf(ipoNum));
            }

        });
    }

    private class CardOnClickListener implements View.OnClickListener{
        private int position;
        private HoriMarginBean bean;
        public CardOnClickListener(int position, HoriMarginBean bean){
            this.bean = bean;
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // The item is looked up at click time, using the bean and index captured when the row
            // was built.
            HoriMarginBean.ScrollGridBean scrollGridBean = bean.getScrollGrid().get(position);

            // With no listener the click is dropped; otherwise the listener gets the whole bean
            // and a Message with what set to the index and obj set to the clicked item.
            if(listener!=null){
                Message message=new Message();
                message.what=position;
                message.obj=scrollGridBean;
                listener.onCardClick(bean,message);
            }
        }
    }
}
