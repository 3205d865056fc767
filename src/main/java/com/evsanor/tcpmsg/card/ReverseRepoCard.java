/*
 * Shows one reverse-repo maturity reminder as a card in a RecyclerView. The card keeps one
 * InfoBeans item, stored by setDatas and handed to the holder on each bind. onCreateViewHolder
 * inflates the layout and sets padding and margins as fractions of the screen size. It stores some
 * of these sizes in fields that the holder's constructor reads, so they must be computed before
 * the holder is built. bindData fills in the time labels and a description built from the push
 * content, which is parsed as JSON.
 */
package com.evsanor.tcpmsg.card;

import android.content.Context;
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
import com.evsanor.common.util.StringUtil;
import com.evsanor.tcpmsg.R;
import com.evsanor.tcpmsg.util.JsonUtils2;
import com.evsanor.tcpmsg.model.InfoBeans;
import com.evsanor.tcpmsg.model.ReverseRepoCashArrivedHintBean;
import com.evsanor.common.util.DisplayUtil;

/**
 * 类说明：逆回购到期提醒card
 */
public class ReverseRepoCard implements ICard {

    private Context mContext;
    /**
     * The only item this card shows. Every holder the card binds gets this same object.
     */
    private InfoBeans infoBean;
    private LayoutInflater layoutInflater;

    /**
     * These sizes are written in onCreateViewHolder and read by the inner holder's constructor.
     */
    private int contentPaddingHeight;
    private int contentPaddingWidth;
    private int wrapPaddingWidth;
    private int timerPaddingHeight;

    public ReverseRepoCard(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setDatas(CardBaseBean beans) {
        // Any CardBaseBean that is not an InfoBeans fails here with a ClassCastException.
        this.infoBean = (InfoBeans) beans;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Holders of other types are skipped, and position is not used because the card has a
        // single item.
        if (viewHolder instanceof ReverseRepoViewHolder) {
            ((ReverseRepoViewHolder) viewHolder).bindData(infoBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.yt_tcpmsg_item_reverse_casharrived_hint, parent, false);
        // The size is a fraction of the screen, so on a 1080 px wide screen this gives (int) 34.56
        // = 34 px.
        wrapPaddingWidth = (int) (DisplayUtil.getScreenWidth() * 0.032);
        LinearLayout reverse_content = (LinearLayout) view.findViewById(R.id.reverse_content);
        contentPaddingHeight = (int) (DisplayUtil.getScreenHeight() * 0.022);
        contentPaddingWidth = (int) (DisplayUtil.getScreenWidth() * 0.04);
        // The right padding is 0, so only the left edge gets the width inset.
        reverse_content.setPadding(contentPaddingWidth,
                contentPaddingHeight, 0, contentPaddingHeight);

        timerPaddingHeight = (int) (DisplayUtil.getScreenHeight() * 0.015);
        // This cast needs reverse_content's parent in the layout to be a LinearLayout. The margins
        // are changed on the params object in place.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) reverse_content.getLayoutParams();
        lp.setMargins(wrapPaddingWidth, timerPaddingHeight, wrapPaddingWidth, timerPaddingHeight);

        // Setting a listener makes the whole card clickable, even though the handler does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // This must run after contentPaddingHeight is set above, because the constructor reads it.
        return new ReverseRepoViewHolder(view);
    }

    @Override
    public void setICardClickListener(ICardClickListener iCardClickListener) {

    }

    /**
     * The class is not static, so it can read the padding fields of the card that created it.
     */
    private class ReverseRepoViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_item_time;
        private final TextView tv_time;
        private final TextView tv_txt;

        public ReverseRepoViewHolder(View view) {
            super(view);
            tv_item_time = (TextView) view.findViewById(R.id.info_item_time_reverse);
            View line01 = view.findViewById(R.id.yt_line);
            LinearLayout.LayoutParams lp01 = (LinearLayout.LayoutParams) line01.getLayoutParams();
            // The divider gets the same vertical space as the content padding.
            lp01.setMargins(0,
                    contentPaddingHeight,
                    0,
                    contentPaddingHeight);
            line01.setLayoutParams(lp01);
            tv_time = (TextView) view.findViewById(R.id.tv_reverse_time);
            tv_txt = (TextView) view.findViewById(R.id.tv_reverse_txt);
            tv_txt.setPadding(0,
                    0,
                    0,
                    contentPaddingHeight);
        }

        public void bindData(InfoBeans beans) {

            String itemTime = "";
            // If the item has no time of its own, the push detail's create time is used instead.
            if (!StringUtil.isNullOrEmpty(beans.getItemTime())) {
                itemTime = beans.getItemTime();
            } else {
                itemTime = beans.getPushMessageDetailBeen().getCreate_time();
            }
            // A value of 19 characters shows its first 16 characters in tv_item_time and its first
            // 10 in tv_time. A value of 12 characters is shown whole in tv_item_time and cut to 10
            // characters in tv_time. Shorter values appear unchanged in both labels.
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

            // 推送内容为JSON，解析出明细
            String content = beans.getPushMessageDetailBeen().getContentStr();
            // The push content string is parsed as JSON into the detail bean.
            ReverseRepoCashArrivedHintBean.ResverseRepoCashArrivedDetailBean detailBean = JsonUtils2.getInstance().parseObject(content, ReverseRepoCashArrivedHintBean.ResverseRepoCashArrivedDetailBean.class);
            // The stock name from the parsed detail is put into the localized description
            // template.
            tv_txt.setText(String.format(Res.getString(R.string.yt_tcpmsg_reverse_desc), detailBean.getSTKNAME()));

        }
    }
}
