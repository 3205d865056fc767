/*
 * Builds and fills the RecyclerView row for a birthday notice. setDatas stores an InfoBeans that
 * onBindViewHolder later passes to the holder, so setDatas must run before any bind.
 * onCreateViewHolder inflates the layout and works out spacing from screen size. It keeps those
 * values in fields that the inner holder's constructor reads, so they are set before the holder is
 * built. bindInfo picks a time string and cuts it into a timestamp and a date.
 */
package com.evsanor.tcpmsg.card;

import android.content.Context;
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

public class BirthdayCard implements ICard {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private InfoBeans infoBean;
    private int wrapPaddingWidth;
    private int contentPaddingHeight;
    private int contentPaddingWidth;
    private int timerPaddingHeight;

    public BirthdayCard(Context mContext) {
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setDatas(CardBaseBean cardBaseBean) {
        // The cast throws ClassCastException for any CardBaseBean that is not an InfoBeans.
        this.infoBean = (InfoBeans) cardBaseBean;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BirthdayViewHolder) {
            BirthdayViewHolder birthdayHolder = (BirthdayViewHolder) holder;
            birthdayHolder.bindInfo(infoBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.yt_tcpmsg_item_birthday_hint, parent, false);
        // Spacing is a fraction of the screen size, truncated to int. On a 1080x1920 screen: wrap
        // 1080*0.032=34, content height 1920*0.022=42, content width 1080*0.04=43, timer
        // 1920*0.015=28.
        wrapPaddingWidth = (int) (DisplayUtil.getScreenWidth() * 0.032);
        LinearLayout tvBirthWrap = (LinearLayout) view.findViewById(R.id.birth_content);
        contentPaddingHeight = (int) (DisplayUtil.getScreenHeight() * 0.022);
        contentPaddingWidth = (int) (DisplayUtil.getScreenWidth() * 0.04);
        timerPaddingHeight = (int) (DisplayUtil.getScreenHeight() * 0.015);
        // The right padding is 0, so only the left edge of the content is inset horizontally.
        tvBirthWrap.setPadding(contentPaddingWidth, contentPaddingHeight, 0, contentPaddingHeight);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvBirthWrap.getLayoutParams();
        // Horizontal margins use the wrap value and vertical margins use the timer value, which
        // spaces consecutive cards apart.
        layoutParams.setMargins(wrapPaddingWidth, timerPaddingHeight, wrapPaddingWidth, timerPaddingHeight);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return new BirthdayViewHolder(view);
    }

    private class BirthdayViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_item_time;
        private final TextView tv_time;
        private final TextView tv_txt;
        private TextView tv_call_nick;

        /**
         * This is an inner class, so it reads contentPaddingHeight from the enclosing card as it
         * was last set by onCreateViewHolder.
         */
        public BirthdayViewHolder(View itemView) {
            super(itemView);
            tv_item_time = (TextView) itemView.findViewById(R.id.info_item_time_birthday);
            tv_time = (TextView) itemView.findViewById(R.id.tv_birth_time);
            tv_txt = (TextView) itemView.findViewById(R.id.tv_birthday_txt);
            View view = itemView.findViewById(R.id.yt_line);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(0, contentPaddingHeight, 0, contentPaddingHeight);
            view.setLayoutParams(layoutParams);
            tv_txt.setPadding(0, 0, 0, contentPaddingHeight);
        }

        /**
         * A non-empty item time takes priority; otherwise the push detail's create_time is used. A
         * string of 16 or more characters shows its first 16 as the timestamp and its first 10 as
         * the date. A 12-character string shows in full and cut to 10. A string shorter than 10
         * appears whole in both views.
         */
        public void bindInfo(InfoBeans bean) {
            String time = "";
            if (!StringUtil.isNullOrEmpty(bean.getItemTime())) {
                time = bean.getItemTime();
            } else {
                time = bean.getPushMessageDetailBeen().getCreate_time();
            }

            if (time.length() >= 16) {
                tv_item_time.setText(time.substring(0, 16));
                tv_time.setText(time.substring(0, 10));
            } else if (time.length() >= 10) {
                tv_item_time.setText(time);
                tv_time.setText(time.substring(0, 10));
            } else {
                tv_item_time.setText(time);
                tv_time.setText(time);
            }
        }
    }

    @Override
    public void setICardClickListener(ICardClickListener l) {

    }
}
