/*
 * Shows a card with an icon and a one-line news ticker whose titles are downloaded from the card's
 * title URL. setDatas copies the layout values from a NuggetsBean1 into an internal NuggetsBean
 * and keeps the URL. Each onBindViewHolder lays out the holder, fetches JSON, turns every result's
 * hint text into a roll entry, stores the list on that shared bean and then asks the holder to
 * refresh. NuggetsHolder runs a Handler loop that rotates the list through RollNewsAdapter at each
 * interval, and the adapter shows only the head of the list as its single row. The loop runs while
 * the item view is attached and is cleared on detach.
 */
package com.evsanor.cardbox.card;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evsanor.cardbox.R;
import com.evsanor.cardbox.animator.SlideItemAnimator;
import com.evsanor.cardbox.inter.ICardClickListener;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.cardbox.model.NuggetTitleUrlBean;
import com.evsanor.cardbox.model.NuggetsBean;
import com.evsanor.cardbox.model.NuggetsBean1;
import com.evsanor.cardbox.net.CardIconUrl;
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.common.util.EventProcessor;
import com.evsanor.common.util.RxUtil;
import com.evsanor.uimain.helper.AppResources;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 滚动新闻标题卡片
 */
public class NuggetsCard1 implements ICard {
    /**
     * Read only when a title is tapped, so it may be set after binding.
     */
    private ICardClickListener listener;
    private LayoutInflater layoutInflater;
    /**
     * Display data shared by the holder and the ticker adapter. It is created here so setBanner
     * never sees null before setDatas runs, and its roll list is filled only by the download
     * callback.
     */
    private NuggetsBean bean = new NuggetsBean();  //卡片数据
    private Context mContext;
    /**
     * Address of the title JSON; when null, onBindViewHolder skips the download and the ticker
     * stays empty.
     */
    private String mTitleUrl;
    /**
     * Source card data; every downloaded title gets its srcUrl, hasNativeTitle and userType from
     * here.
     */
    private NuggetsBean1 bean1;

    public NuggetsCard1(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public void setDatas(CardBaseBean cardBaseBean) {
        // Other bean types are ignored and earlier values stay in place; if no NuggetsBean1 ever
        // arrives, mTitleUrl stays null and nothing is downloaded.
        if (cardBaseBean instanceof NuggetsBean1) {
            bean1 = (NuggetsBean1) cardBaseBean;
            bean.setHeightScale(bean1.getHeightScale());
            bean.setCardType(bean1.getCardType());
            bean.setBottomSpaceScale(bean1.getBottomSpaceScale());
            bean.setImageUrl(bean1.getImageUrl());
            bean.setIntervalTime(bean1.getIntervalTime());
            mTitleUrl = bean1.getTitleUrl();
        }
    }


    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NuggetsHolder) {
            final NuggetsHolder headerHolder = (NuggetsHolder) holder;
            // Layout comes first so the card is sized and titles already stored on the bean are
            // shown before the new download finishes.
            headerHolder.setBanner(bean);

            //从网络获取热新闻Title 并且设置给recyclerView
            if (mTitleUrl != null) {
                // A new request is made on every bind, so a card that is bound again downloads its
                // titles again.
                RxUtil.subscribe2(new EventProcessor() {

                    @Override
                    public String onSubscribe(ObservableEmitter<Object> emitter) {
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder().url(mTitleUrl).build();
                        Call call = client.newCall(request);
                        // Stays empty if the request or the body read throws, and onAcceptUiThread
                        // treats that as nothing to show.
                        String json = "";
                        try {
                            json = call.execute().body().string();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return json;
                    }

                    @Override
                    public void onAcceptUiThread(String s) {
                        // Empty results and the "updateUi" marker are skipped, which leaves the
                        // current ticker as it is.
                        if (TextUtils.isEmpty(s) || s.equals("updateUi")) {
                            return;
                        }

                        try {
                            Gson gson = new Gson();
                            // This local bean shadows the card's field, which is why the list is
                            // stored through NuggetsCard1.this below; a parse failure is caught
                            // and printed, and the old list is kept.
                            NuggetTitleUrlBean bean = gson.fromJson(s, NuggetTitleUrlBean.class);
                            List<NuggetTitleUrlBean.ResultsBean> resultsBeans = bean.getResults();
                            List<NuggetsBean.RollViewsBean> list = new ArrayList<>();

                            // A response without results leaves the roll list and adapter
                            // unchanged. An empty results array stores an empty list, which
                            // notifyAdapter ignores, so the adapter keeps its old data.
                            if (resultsBeans != null) {
                                for (int i = 0; i < resultsBeans.size(); i++) {
                                    NuggetTitleUrlBean.ResultsBean resultsBean = resultsBeans.get(i);
                                    NuggetsBean.RollViewsBean rollViewsBean = new NuggetsBean.RollViewsBean();
                                    rollViewsBean.setTitle(resultsBean.getEsp_hint());
                                    // All entries share the target fields from bean1 and differ
                                    // only in title; for example, three results give three entries
                                    // with the same srcUrl.
                                    rollViewsBean.setSrcUrl(bean1.getSrcUrl());
                                    rollViewsBean.setHasNativeTitle(bean1.isHasNativeTitle());
                                    rollViewsBean.setUserType(bean1.getUserType());
                                    list.add(rollViewsBean);
                                }

                                NuggetsCard1.this.bean.setRollViews(list);
                                // Refreshes the holder captured at this bind; on the first
                                // non-empty list this creates the adapter and starts the roll.
                                headerHolder.notifyAdapter();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public Scheduler onSubscribeThreadType() {
                        return null;
                    }
                });
            }


        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.yt_home_card_nuggets_layout, parent, false);
        return new NuggetsHolder(itemView);
    }


    @Override
    public void setICardClickListener(ICardClickListener listener) {
        this.listener = listener;
    }


    /**
     * 轮播新闻 RecyclerView 适配器
     */
    class RollNewsAdapter extends RecyclerView.Adapter {
        /**
         * notifyAdapter replaces this list on later refreshes, and circulateDataList reorders it
         * in place.
         */
        private List<NuggetsBean.RollViewsBean> dataList;


        public RollNewsAdapter(List<NuggetsBean.RollViewsBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = layoutInflater.inflate(R.layout.yt_home_nuggets_news_itemview, parent, false);
            return new RollNewsHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RollNewsHolder newsHolder = (RollNewsHolder) holder;
            newsHolder.bindData(position);
        }


        @Override
        public int getItemCount() {
            // Exactly one row is shown, the current head of dataList, so bound positions are
            // always 0 and the ticker moves forward by rotating the list, not by scrolling.
            return 1;
        }

        /**
         * 让数据源循环起来
         */
        public void circulateDataList() {
            // A list of one item is not rolled. For example, [A, B, C] becomes [B, C, A], and
            // position 0 is reported as removed, so the item animator runs with the roll duration
            // set in NuggetsHolder.
            if (dataList.size() > 1) {
                dataList.add(dataList.get(0));
                dataList.remove(0);
                notifyItemRangeRemoved(0, 1);
            }
        }

        class RollNewsHolder extends RecyclerView.ViewHolder {
            private TextView tvNews;

            public RollNewsHolder(View itemView) {
                super(itemView);
                tvNews = (TextView) itemView.findViewById(R.id.tv);
            }

            public void bindData(final int position) {
                // Reads the list at bind time; with a single row this is the head of the list when
                // the row was bound.
                final NuggetsBean.RollViewsBean data = dataList.get(position);

                tvNews.setText(data.getTitle());

                tvNews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            Message message = new Message();
                            // Always 0 here because the adapter reports one row; the tapped entry
                            // goes in obj, and the card bean is passed as the first argument.
                            message.what = position;
                            message.obj = data;
                            listener.onCardClick(bean, message);
                        }

                    }
                });
            }
        }
    }


    /**
     * 卡片类型ViewHolder
     */
    private class NuggetsHolder extends RecyclerView.ViewHolder {
        private ViewGroup root;
        private ImageView ivNuggets;
        private RecyclerView recyclerView;
        private ImageView ivArrows;
        private RollNewsAdapter adapter;
        /**
         * Created with the holder and drives the roll loop; all of its callbacks are cleared on
         * detach and again at each restart.
         */
        private Handler handler;

        public NuggetsHolder(View itemView) {
            super(itemView);

            root = (ViewGroup) itemView.findViewById(R.id.layout_root);
            ivNuggets = (ImageView) itemView.findViewById(R.id.iv_nuggets);
            ivArrows = (ImageView) itemView.findViewById(R.id.iv_arrows);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setItemAnimator(new SlideItemAnimator());
            // Add and remove animations take the same duration from one integer resource, so a
            // rotation's exit and entry are timed alike.
            recyclerView.getItemAnimator().setAddDuration(AppResources.getInteger(R.integer.duration_roll));
            recyclerView.getItemAnimator().setRemoveDuration(AppResources.getInteger(R.integer.duration_roll));
            handler = new Handler();
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // No adapter means no titles have arrived yet; notifyAdapter starts the loop
                    // itself once they do.
                    if (adapter != null) {
                        startRollNews();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Stops the roll loop so no rotations run while the card is off screen;
                    // attaching again restarts it.
                    handler.removeCallbacksAndMessages(null);
                }
            });
        }

        public void setBanner(NuggetsBean bean) {
            if (bean == null) {
                return;
            }

            // Requires root to be the view placed directly in the RecyclerView, since its params
            // are cast to RecyclerView.LayoutParams. Example margin: bottomSpaceScale 0.05 on a
            // 1080 px screen gives 0.05 × 1080 × 0.8 = 43.2, truncated to 43 px.
            RecyclerView.LayoutParams rootLayoutParams = (RecyclerView.LayoutParams) root.getLayoutParams();
            //间距是居底的，通过bottomMargin来控制
            rootLayoutParams.setMargins(0, 0, 0, (int) (bean.getBottomSpaceScale() * DisplayUtil.getScreenWidth() * 0.800000011920929));
            root.setLayoutParams(rootLayoutParams);

            // The icon address is resolved through CardIconUrl, and a bundled drawable is shown
            // until the image loads.
            Glide.with(mContext).load(CardIconUrl.getImageUrl(bean.getImageUrl())).placeholder(R.drawable.icon_nuggests).into(ivNuggets);

            // Shows titles already stored on the card bean; if there are none yet, the ticker
            // stays unset until the download finishes.
            notifyAdapter();
        }


        public void notifyAdapter() {
            // Reads the card's bean rather than setBanner's argument, because the download
            // callback stores the titles there.
            List<NuggetsBean.RollViewsBean> list = bean.getRollViews();
            if (list == null || list.isEmpty()) {
                return;
            }

            // The first non-empty list creates the adapter and starts the loop; later lists swap
            // the data and rely on the loop that is already running.
            if (adapter == null) {
                adapter = new RollNewsAdapter(list);
                recyclerView.setAdapter(adapter);
                startRollNews();
            } else {
                adapter.dataList = list;
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * 开始轮播
         */
        private void startRollNews() {
            //到达干掉所有的消息，重新发送消息
            if (handler != null) {
                // Clearing first keeps only one rotation pending, so calls from attach, from the
                // first data and from each tick never stack into parallel loops.
                handler.removeCallbacksAndMessages(null);
            }

            // Each tick rotates once and then schedules the next. intervalTime is in seconds and 0
            // means 3 s; for example, 5 gives a 5000 ms delay.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.circulateDataList();
                    startRollNews();
                }
            }, bean.getIntervalTime() == 0 ? 3000L : bean.getIntervalTime() * 1000);
        }


    }

}
