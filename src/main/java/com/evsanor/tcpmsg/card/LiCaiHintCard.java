/*
 * Builds a card row for a RecyclerView-based card list. Each row shows a push message's time and a
 * description built from JSON content. onCreateViewHolder inflates the row and sizes its paddings
 * and margins from the screen size. It stores some of those sizes in fields, which LiCaiViewHolder
 * reads. setDatas stores one InfoBeans, and onBindViewHolder passes it to the holder's bindData,
 * which fills the time views and the description.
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
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.common.util.StringUtil;
import com.evsanor.tcpmsg.R;
import com.evsanor.tcpmsg.util.JsonUtils2;
import com.evsanor.tcpmsg.model.InfoBeans;
import com.evsanor.tcpmsg.model.LiCaiHintBean;

public class LiCaiHintCard implements ICard {

    private Context mContext;
    private LayoutInflater layoutInflater;

    private InfoBeans infoBean;

    private int wrapPaddingLeft;
    private int wrapPaddingRight;

    private int contentPaddingHeight;
    private int contentPaddingWidth;

    private int timerPaddingHeight;

    /**
     * The inflater is created once from the context and reused by every onCreateViewHolder call.
     */
    public LiCaiHintCard(Context mContext) {
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setDatas(CardBaseBean cardBaseBean) {
        infoBean = (InfoBeans)cardBaseBean;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is bound to the single InfoBeans last given to setDatas, whatever the
        // position, so setDatas must run before binding.
        if (holder instanceof LiCaiViewHolder){
            ((LiCaiViewHolder) holder).bindData(infoBean);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
        int viewType) {
        View inflate = layoutInflater.inflate(R.layout.yt_tcpmsg_item_licai_hint, viewGroup, false);
        // Screen-relative sizes truncated by the int cast: on a 1080 px wide screen the left
        // margin is 37 (from 37.8) and the right margin 27.
        wrapPaddingLeft = (int)(DisplayUtil.getScreenWidth() * 0.035);
        wrapPaddingRight =(int)(DisplayUtil.getScreenWidth() * 0.025);

        LinearLayout licai_content = (LinearLayout)inflate.findViewById(R.id.licai_content);
        // On a 1920 px high screen this gives 42. It must be assigned before the holder is built
        // at the end of this method, because LiCaiViewHolder's constructor reads it.
        contentPaddingHeight = (int)(DisplayUtil.getScreenHeight() * 0.022);
        contentPaddingWidth = (int)(DisplayUtil.getScreenWidth() * 0.037);
        licai_content.setPadding(contentPaddingWidth, contentPaddingHeight, 0, contentPaddingHeight);
        timerPaddingHeight = (int)(DisplayUtil.getScreenHeight() * 0.015);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)licai_content.getLayoutParams();
        // The margins are changed on the view's existing LayoutParams object rather than on a new
        // one.
        layoutParams.setMargins(wrapPaddingLeft, timerPaddingHeight, wrapPaddingRight, timerPaddingHeight);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return new LiCaiViewHolder(inflate);
    }

    @Override
    public void setICardClickListener(ICardClickListener iCardClickListener) {

    }

    private class LiCaiViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_item_time;
        private final TextView tv_txt;
        private final TextView tv_time;

        public LiCaiViewHolder(View itemView) {
            super(itemView);

            tv_item_time = (TextView)itemView.findViewById(R.id.info_item_licai_time);

            View yt_line = itemView.findViewById(R.id.yt_line);

            LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams)yt_line.getLayoutParams();
            // The divider gets the same vertical spacing as the content block's top and bottom
            // padding.
            linearLayout.setMargins(0, contentPaddingHeight, 0, contentPaddingHeight);
            yt_line.setLayoutParams(linearLayout);
            tv_txt = (TextView)itemView.findViewById(R.id.tv_licai_txt);
            tv_txt.setPadding(0, 0, 0, contentPaddingHeight);

            tv_time = (TextView)itemView.findViewById(R.id.tv_licai_time);

        }

        public void bindData(InfoBeans infoBeans) {
            String time ;
            // itemTime is preferred; when it is null or empty, the create time of the push message
            // detail is used instead.
            if (!StringUtil.isNullOrEmpty(infoBeans.getItemTime())){
                time = infoBeans.getItemTime();
            }else{
                time = infoBeans.getPushMessageDetailBeen().getCreate_time();
            }
            // A 19-character time string shows its first 16 characters in tv_item_time and its
            // first 10 in tv_time. A 12-character string shows whole above and cut to 10 below.
            // Strings under 10 characters show whole in both views.
            if (time.length() >= 16) {
                tv_item_time.setText(time.substring(0, 16));
                tv_time .setText(time.substring(0, 10));
            } else if (time.length() >= 10) {
                tv_item_time.setText(time);
                tv_time .setText(time.substring(0, 10));
            }else{
                tv_item_time.setText(time);
                tv_time .setText(time);
            }

            // The detail's content string is parsed as JSON. Its INST_FNAME and END_DATE then
            // fill, in that order, the format arguments of the description string resource.
            LiCaiHintBean.LiCaiDetaiBean liCaiDetaiBean = JsonUtils2.getInstance().parseObject(infoBeans.getPushMessageDetailBeen().getContentStr(), LiCaiHintBean.LiCaiDetaiBean.class);
            tv_txt.setText(String.format(Res.getString(R.string.yt_tcpmsg_licai_desc), liCaiDetaiBean.getINST_FNAME(), liCaiDetaiBean.getEND_DATE()));
        }
    }
}
