/*
 * Builds and fills the RecyclerView row for a cash in/out notice. onCreateViewHolder inflates the
 * layout and computes screen-relative spacing into fields that the inner holder's constructor then
 * reads. onBindViewHolder hands the InfoBeans stored by setDatas to bindInfo. bindInfo sets the
 * timestamp and date the same way as the other cards. It also parses the push detail's JSON
 * content into a CashDetailBean and turns its FUNDEFFECT value into a direction-specific sentence,
 * with the amount colored.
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
import com.evsanor.tcpmsg.util.JsonUtils2;
import com.evsanor.tcpmsg.model.CashInOutBean;
import com.evsanor.tcpmsg.model.InfoBeans;

public class CashInOutCard implements ICard {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private InfoBeans infoBean;
    private int wrapPaddingWidth;
    private int contentPaddingHeight;
    private int contentPaddingWidth;
    private int timerPaddingHeight;

    public CashInOutCard(Context mContext) {
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setDatas(CardBaseBean cardBaseBean) {
        // Any CardBaseBean that is not an InfoBeans makes this cast throw ClassCastException.
        this.infoBean = (InfoBeans) cardBaseBean;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CashInOutViewHolder) {
            CashInOutViewHolder buyStocksViewHolder = (CashInOutViewHolder) holder;
            buyStocksViewHolder.bindInfo(infoBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.yt_tcpmsg_item_cash_inout_hint, parent, false);
        // Fractions of screen size, truncated to int. For example, a 1080-wide screen gives
        // 1080*0.032=34 px of side margin and 1080*0.04=43 px of left padding.
        wrapPaddingWidth = (int) (DisplayUtil.getScreenWidth() * 0.032);
        LinearLayout userContent = (LinearLayout) view.findViewById(R.id.crash_inout_content);
        contentPaddingHeight = (int) (DisplayUtil.getScreenHeight() * 0.022);
        contentPaddingWidth = (int) (DisplayUtil.getScreenWidth() * 0.04);
        timerPaddingHeight = (int) (DisplayUtil.getScreenHeight() * 0.015);
        // The right padding is 0, so only the left side is inset horizontally.
        userContent.setPadding(contentPaddingWidth, contentPaddingHeight, 0, contentPaddingHeight);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) userContent.getLayoutParams();
        layoutParams.setMargins(wrapPaddingWidth, timerPaddingHeight, wrapPaddingWidth, timerPaddingHeight);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return new CashInOutViewHolder(view);
    }

    private class CashInOutViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_item_time;
        private final TextView tv_time;
        private final TextView tv_txt;

        /**
         * Reads contentPaddingHeight from the enclosing card, so it relies on onCreateViewHolder
         * having set that field before constructing the holder.
         */
        public CashInOutViewHolder(View itemView) {
            super(itemView);
            tv_item_time = (TextView) itemView.findViewById(R.id.info_item_time_cash_inout);
            View view = itemView.findViewById(R.id.yt_line);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(0, contentPaddingHeight, 0, contentPaddingHeight);
            view.setLayoutParams(layoutParams);
            tv_time = (TextView) itemView.findViewById(R.id.tv_cash_time);
            tv_txt = (TextView) itemView.findViewById(R.id.tv_cash_txt);
            tv_txt.setPadding(0, 0, 0, contentPaddingHeight);
        }

        public void bindInfo(InfoBeans itemBeans) {
            String itemTime = "";
            if (!StringUtil.isNullOrEmpty(itemBeans.getItemTime())) {
                itemTime = itemBeans.getItemTime();
            } else {
                itemTime = itemBeans.getPushMessageDetailBeen().getCreate_time();
            }
            // Cuts the time string: 16 or more characters gives a 16-character timestamp and a
            // 10-character date. Between 10 and 15 characters shows it whole plus its first 10.
            // Shorter strings appear whole in both views.
            if (itemTime.length() >= 16) {
                tv_item_time.setText(itemTime.substring(0, 16));
                tv_time.setText(itemTime.substring(0, 10));
            } else if (itemTime.length() >= 10) {
                tv_item_time.setText(itemTime);
                tv_time.setText(itemTime.substring(0, 10));
            } else {
                tv_item_time.setText(itemTime);
                tv_time.setText(itemTime);
            }

            String content = itemBeans.getPushMessageDetailBeen().getContentStr();
            // Parses the detail's content string as JSON into the cash detail model. FUNDEFFECT is
            // read as a signed amount string.
            CashInOutBean.CashDetailBean cashInOutBean = JsonUtils2.getInstance().parseObject(content, CashInOutBean.CashDetailBean.class);
            String fundeffect = cashInOutBean.getFUNDEFFECT();

            String strText;
            // A leading minus marks money going out. The sign is stripped, and the unsigned amount
            // fills the out template. For example, "-500.00" becomes "500.00" in
            // yt_tcpmsg_cash_desc_out. Any other value fills the in template unchanged.
            if (fundeffect.startsWith("-")) {
                String amount = fundeffect.substring(1, fundeffect.length());
                strText = String.format(Res.getString(R.string.yt_tcpmsg_cash_desc_out), amount);
                // fundeffect is replaced by the unsigned amount so that the search and span length
                // below match the text actually shown.
                fundeffect = amount;
            } else {
                strText = String.format(Res.getString(R.string.yt_tcpmsg_cash_desc_in), fundeffect);
            }

            // Finds the first occurrence of the amount in the formatted sentence. If the template
            // contains the same characters earlier, the color lands there instead. The span needs
            // the amount to be present, because an index of -1 is not a valid span start.
            int start = strText.indexOf(fundeffect);

            SpannableString spanableInfo = new SpannableString(strText);
            // Colors exactly the amount's characters. For "500.00" found at index 5, the span
            // covers indexes 5 to 11.
            spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9494")), start, start + fundeffect.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv_txt.setText(spanableInfo);
        }
    }

    @Override
    public void setICardClickListener(ICardClickListener l) {
    }
}
