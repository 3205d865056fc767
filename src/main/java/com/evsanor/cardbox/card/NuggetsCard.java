/*
 * Shows a nuggets card: an icon plus a one-row news ticker that rolls to the next headline on a
 * timer. setDatas keeps a NuggetsBean, onCreateViewHolder builds a NuggetsHolder, and
 * onBindViewHolder lets it load the icon, wrap the roll entries in a RollNewsAdapter and start
 * rolling. A Handler posts the roll step repeatedly; attaching the holder's view restarts it and
 * detaching stops it. Tapping the headline sends the card's bean and that entry to the click
 * listener.
 */
package com.evsanor.cardbox.card;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsanor.cardbox.R;
import com.evsanor.cardbox.animator.SlideItemAnimator;
import com.evsanor.cardbox.inter.ICardClickListener;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.cardbox.model.NuggetsBean;
import com.evsanor.cardbox.net.CardIconUrl;
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.uimain.helper.AppResources;

import java.util.List;

public class NuggetsCard implements ICard {
    private LayoutInflater layoutInflater;
    private ICardClickListener listener;
    private NuggetsBean bean;
    private Context mContext;

    public NuggetsCard(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void setDatas(CardBaseBean bean) {
        // A bean of any other type leaves the stored bean unchanged.
        if(bean instanceof NuggetsBean) {
            this.bean = (NuggetsBean) bean;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof NuggetsHolder) {
            ((NuggetsHolder)holder).setBanner(bean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.yt_home_card_nuggets_layout, parent, false);
        return new NuggetsHolder(view);
    }

    @Override
    public void setICardClickListener(ICardClickListener listener) {
        this.listener = listener;
    }

    private class NuggetsHolder extends RecyclerView.ViewHolder {
        private ViewGroup root;
        private ImageView ivNuggets;
        private ImageView ivArrows;
        private RecyclerView recyclerView;
        private RollNewsAdapter adapter;
        private Handler handler;

        public NuggetsHolder(View view) {
            super(view);
            root = (ViewGroup) view.findViewById(R.id.layout_root);
            ivNuggets = (ImageView) view.findViewById(R.id.iv_nuggets);
            ivArrows = (ImageView) view.findViewById(R.id.iv_arrows);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setItemAnimator(new SlideItemAnimator());
            // Add and remove animations both take the duration_roll value, which paces the slide
            // of each roll.
            recyclerView.getItemAnimator().setAddDuration(AppResources.getInteger(R.integer.duration_roll));
            recyclerView.getItemAnimator().setRemoveDuration(AppResources.getInteger(R.integer.duration_roll));
            // Created without a looper argument, so posted rolls run on the thread that built the
            // holder.
            handler = new Handler();
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Rolling resumes on reattach only after a bind has created the adapter.
                    if(adapter != null) {
                        startRollNews();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Removing every callback stops the self-rescheduling roll while the view is
                    // off screen.
                    handler.removeCallbacksAndMessages(null);
                }
            });
        }

        public void setBanner(NuggetsBean bean) {
            if(bean != null) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) root.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, (int) (bean.getBottomSpaceScale() * DisplayUtil.getScreenWidth() * 0.8f));
                root.setLayoutParams(layoutParams);

                Glide.with(mContext).load(CardIconUrl.getImageUrl(bean.getImageUrl())).placeholder(R.drawable.icon_nuggests).into(ivNuggets);

                List<NuggetsBean.RollViewsBean> dataList = bean.getRollViews();
                // A null or empty list keeps whatever adapter the holder already had and schedules
                // nothing new.
                if(dataList != null && !dataList.isEmpty()){
                    // The adapter holds the bean's own list, so rolling reorders that list and a
                    // later bind starts from the rotated order.
                    adapter = new RollNewsAdapter(dataList);
                    recyclerView.setAdapter(adapter);
                    startRollNews();
                }

            }
        }

        private void startRollNews(){
            // Pending rolls are dropped first, so setBanner and a reattach never leave two loops
            // running.
            if(handler!=null){
                handler.removeCallbacksAndMessages(null);
            }
            // intervalTime is in seconds, and 0 means 3 seconds; a value of 5 gives a 5000 ms
            // delay.
            handler.postDelayed(runnable, bean.getIntervalTime()==0?3000:bean.getIntervalTime() * 1000);

        }
        /**
         * Rolls once and reschedules itself, so rolling continues until the handler's callbacks
         * are removed, which happens when the holder's view leaves the window.
         */
        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                adapter.circulateDataList();
                startRollNews();
            }
        };
    }




    class RollNewsAdapter extends RecyclerView.Adapter {
        private List<NuggetsBean.RollViewsBean> dataList;

        public RollNewsAdapter(List<NuggetsBean.RollViewsBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * Moves the first item to the end so the single visible row rolls to the next entry.
         */
        public void circulateDataList() {
            // Lists of 0 or 1 entries stay as they are; [A, B, C] becomes [B, C, A].
            if(dataList.size() > 1) {
                dataList.add(dataList.get(0));
                dataList.remove(0);
                // Announcing removal of row 0 lets the item animator play the roll, while the
                // count stays 1.
                notifyItemRangeRemoved(0, 1);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RollNewsHolder(layoutInflater.inflate(R.layout.yt_home_nuggets_news_itemview, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((RollNewsHolder)holder).bindData(position);
        }

        @Override
        public int getItemCount() {
            // Only one row is ever shown, and it holds the current first entry of the list.
            return 1;
        }

        class RollNewsHolder extends RecyclerView.ViewHolder {
            private TextView tvNews;

            public RollNewsHolder(View itemView) {
                super(itemView);
                tvNews = (TextView) itemView.findViewById(R.id.tv);
            }

            public void bindData(final int position) {
                // position is always 0 here, so this reads the list's current head, and a click
                // later reports that entry with position 0.
                final NuggetsBean.RollViewsBean data = dataList.get(position);
                tvNews.setText(data.getTitle());
                tvNews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) {
                            Message message=new Message();
                            message.what=position;
                            message.obj = data;
                            listener.onCardClick(bean, message);
                        }
                    }
                });
            }
        }
    }

}
