/*
 * Builds and fills the RecyclerView row for an identification notice. onCreateViewHolder inflates
 * the layout and computes screen-relative spacing into fields that the inner holder reads while it
 * is constructed. The description text and its highlight do not depend on the bound item. They are
 * set once per holder in the constructor, and bindInfo only fills in the timestamp and date.
 * onBindViewHolder passes the InfoBeans stored by setDatas, so setDatas must come first.
 */
package com.evsanor.tcpmsg.card;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

public class IdentificationCard implements ICard {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private InfoBeans infoBean;
    private int wrapPaddingWidth;
    private int contentPaddingHeight;
    private int contentPaddingWidth;
    private int timerPaddingHeight;

    public IdentificationCard(Context mContext) {
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setDatas(CardBaseBean cardBaseBean) {
        // The cast throws ClassCastException when given a CardBaseBean that is not an InfoBeans.
        this.infoBean = (InfoBeans) cardBaseBean;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IdentificationViewHolder) {
            IdentificationViewHolder buyStocksViewHolder = (IdentificationViewHolder) holder;
            buyStocksViewHolder.bindInfo(infoBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.yt_tcpmsg_item_identification_hint, parent, false);
        // The side margin here uses 0.035 of the screen width, so a 1080-wide screen gives 37 px.
        wrapPaddingWidth = (int) (DisplayUtil.getScreenWidth() * 0.035);
        LinearLayout tvDeleteWrap = (LinearLayout) view.findViewById(R.id.idcard_ll);
        contentPaddingHeight = (int) (DisplayUtil.getScreenHeight() * 0.022);
        contentPaddingWidth = (int) (DisplayUtil.getScreenWidth() * 0.04);
        // Unlike the left-only inset of the other fields, content padding is applied on both left
        // and right.
        tvDeleteWrap.setPadding(contentPaddingWidth, contentPaddingHeight, contentPaddingWidth, contentPaddingHeight);
        timerPaddingHeight = (int) (DisplayUtil.getScreenHeight() * 0.015);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvDeleteWrap.getLayoutParams();
        layoutParams.setMargins(wrapPaddingWidth, timerPaddingHeight, wrapPaddingWidth, timerPaddingHeight);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return new IdentificationViewHolder(view);
    }

    private class IdentificationViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_item_time;
        private final TextView tv_txt;
        private final TextView tv_tme;

        /**
         * Runs as an inner class and reads contentPaddingHeight from the enclosing card, so
         * onCreateViewHolder must have set it first.
         */
        public IdentificationViewHolder(View itemView) {
            super(itemView);
            tv_item_time = (TextView) itemView.findViewById(R.id.info_item_time_identification);
            tv_tme = (TextView) itemView.findViewById(R.id.tv_identification_time);
            tv_txt = (TextView) itemView.findViewById(R.id.tv_identification_txt);

            // Highlight the last six characters of the description
            String strText = Res.getString(R.string.yt_tcpmsg_identification_desc);
            SpannableString spanableInfo = new SpannableString(strText);
            // The span needs the resource string to have at least six characters, since a shorter
            // one gives a negative start index. A 20-character string colors indexes 14 to 20.
            spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#0d95ff")), strText.length() - 6, strText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_txt.setPadding(0, 0, 0, contentPaddingHeight);
            tv_txt.setText(spanableInfo);
            // The date view's color comes from the yt_color_26 resource, not from the layout.
            tv_tme.setTextColor(Res.getColor(R.color.yt_color_26));
        }

        /**
         * Uses the item time when it is non-empty, else the push detail's create_time. It shows
         * the first 16 characters as the timestamp and the first 10 as the date, keeping shorter
         * strings whole.
         */
        public void bindInfo(InfoBeans itemBeans) {
            String itemTime = "";
            if (!StringUtil.isNullOrEmpty(itemBeans.getItemTime())) {
                itemTime = itemBeans.getItemTime();
            } else {
                itemTime = itemBeans.getPushMessageDetailBeen().getCreate_time();
            }
            if (itemTime.length() >= 16) {
                tv_item_time.setText(itemTime.substring(0, 16));
                tv_tme.setText(itemTime.substring(0, 10));
            } else if (itemTime.length() >= 10) {
                tv_item_time.setText(itemTime);
                tv_tme.setText(itemTime.substring(0, 10));
            } else {
                tv_item_time.setText(itemTime);
                tv_tme.setText(itemTime);
            }
        }
    }

    @Override
    public void setICardClickListener(ICardClickListener l) {
    }
}
