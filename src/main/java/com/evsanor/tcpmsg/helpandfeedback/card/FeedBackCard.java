/*
 * Shows one feedback entry's content and time in the yt_feedback_right_item layout.
 * FeedBackAdapter calls setDatas with the entry and then onBindViewHolder, which passes the stored
 * bean to the holder's bind. The bean is kept between those calls, so setDatas must come first for
 * each position.
 */
package com.evsanor.tcpmsg.helpandfeedback.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.cardbox.card.ICard;
import com.evsanor.cardbox.inter.ICardClickListener;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.tcpmsg.R;
import com.evsanor.tcpmsg.helpandfeedback.bean.FeedBackBean;

/**
 * 意见反馈卡片
 */

public class FeedBackCard implements ICard {
    private Context mContext;
    private LayoutInflater inflater;
    private FeedBackBean feedBackBean;

    public FeedBackCard(Context mContext){
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setICardClickListener(ICardClickListener listener) {

    }

    @Override
    public void setDatas(CardBaseBean bean) {
        // Throws ClassCastException if the bean is not a FeedBackBean.
        feedBackBean = (FeedBackBean) bean;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other class are left unchanged.
        if(holder instanceof FeedBackViewHolder) {
            ((FeedBackViewHolder) holder).bind(feedBackBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the view itself.
        View view = inflater.inflate(R.layout.yt_feedback_right_item,parent,false);
        return new FeedBackViewHolder(view);
    }

    public class FeedBackViewHolder extends RecyclerView.ViewHolder{

        private final TextView right_title;
        private final TextView right_time;

        /**
         * Both TextViews are looked up once per holder, so bind only sets text.
         */
        public FeedBackViewHolder(View itemView) {
            super(itemView);
            right_title = (TextView) itemView.findViewById(R.id.yt_feedback_recycle_item_right_title);
            right_time = (TextView) itemView.findViewById(R.id.yt_feedback_right_time);
        }

        public void bind(FeedBackBean bean){
            right_title.setText(bean.getFeedbackContent());
            right_time.setText(bean.getFeedbackTime());
        }
    }
}
