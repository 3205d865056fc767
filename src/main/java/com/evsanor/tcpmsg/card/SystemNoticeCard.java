/*
 * Shows one system notification as a card in a RecyclerView and opens its detail screen when
 * tapped. setDatas stores one InfoBeans item, and onBindViewHolder hands that item to the holder's
 * bindData, which fills in the time labels and the remark text. onCreateViewHolder inflates the
 * layout, sets spacing as fractions of the screen size and attaches the click handler. Some of
 * these sizes are stored in fields that the holder's constructor reads, so they are set before the
 * holder is created. A tap asks the push SDK to mark the conversation named by the item's title as
 * read. It then starts the detail fragment with the item as its argument.
 */
package com.evsanor.tcpmsg.card;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvirex.im.push.TKPush;
import com.jalvirex.push.TKCallBack;
import com.evsanor.cardbox.card.ICard;
import com.evsanor.cardbox.inter.ICardClickListener;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.common.util.StringUtil;
import com.evsanor.tcpmsg.R;
import com.evsanor.tcpmsg.model.InfoBeans;
import com.evsanor.tcpmsg.ui.YtcpMsgSystemDetailFragment;
import com.evsanor.uimain.helper.Navigator;

/**
 * 类说明：系统通知card
 */
public class SystemNoticeCard implements ICard {

    private Context mContext;
    /**
     * The single item shown. The click handler and bindData both read it when they run.
     */
    private InfoBeans infoBean;
    private LayoutInflater layoutInflater;

    /**
     * These sizes are written in onCreateViewHolder before the holder is built, and the holder's
     * constructor reads them.
     */
    private int itemPaddingTop;
    private int itemPaddingWidth;
    private int itemPaddingBottom;
    private int wrapperestPaddingWidth;
    private int timePaddingHeight;

    public SystemNoticeCard(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setDatas(CardBaseBean beans) {
        // A CardBaseBean of any other type fails here with a ClassCastException.
        this.infoBean = (InfoBeans) beans;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Holders of other types are ignored. position goes unused because the card holds one
        // item.
        if (viewHolder instanceof SystemNoticeViewHolder) {
            ((SystemNoticeViewHolder) viewHolder).bindData(infoBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.yt_tcpmsg_item_system_notification_hint, parent, false);
        // On a 1080 px wide screen this is (int) 34.56 = 34 px on each side.
        wrapperestPaddingWidth = (int) (DisplayUtil.getScreenWidth() * 0.032);
        LinearLayout system_content = (LinearLayout) view.findViewById(R.id.notice_content);
        itemPaddingWidth = (int) (DisplayUtil.getScreenWidth() * 0.04);
        itemPaddingTop = (int) (DisplayUtil.getScreenHeight() * 0.022);
        itemPaddingBottom = (int) (DisplayUtil.getScreenHeight() * 0.015);
        // itemPaddingTop is used for both the top and the bottom padding.
        system_content.setPadding(itemPaddingWidth,itemPaddingTop,itemPaddingWidth,itemPaddingTop );

        timePaddingHeight = (int) (DisplayUtil.getScreenHeight() * 0.015);
        // This cast requires notice_content to sit inside a LinearLayout. The margins are applied
        // by changing this params object directly.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) system_content.getLayoutParams();
        lp.setMargins(wrapperestPaddingWidth, timePaddingHeight, wrapperestPaddingWidth, timePaddingHeight);

        // Only this detail row opens the notice, not the whole card.
        RelativeLayout ll_systemnotification_detail_import = (RelativeLayout) view.findViewById(R.id.ll_systemnotification_detail_import);
        ll_systemnotification_detail_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's title is passed as the conversation identifier. Both callbacks are
                // empty, so navigation goes ahead without waiting for the outcome.
                TKPush.getInstance().getConversationManager().markMessageRead(infoBean.getTitle(),
                        new TKCallBack() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                            }
                        });

                Bundle bundle = new Bundle();
                // infoBean is read when the tap happens, so the detail screen gets whatever item
                // setDatas stored last.
                bundle.putSerializable("SYSTEMNOTICE", infoBean);
                // This cast needs the context passed to the constructor to be an Activity. Any
                // other context throws a ClassCastException on tap.
                Navigator.builderFor((Activity) mContext)
                        .setArguments(bundle)
                        .startFragment(YtcpMsgSystemDetailFragment.class);
            }
        });
        return new SystemNoticeViewHolder(view);
    }

    @Override
    public void setICardClickListener(ICardClickListener iCardClickListener) {

    }

    /**
     * The class is not static, so its constructor can use the card's size fields.
     */
    private class SystemNoticeViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_item_time;
        private final TextView tv_time;
        private final TextView tv_txt;
        private ImageView right_icon;

        public SystemNoticeViewHolder(View view) {
            super(view);
            tv_item_time = (TextView) view.findViewById(R.id.info_item_time_system_notice);
            View line01 = view.findViewById(R.id.yt_line01);
            LinearLayout.LayoutParams lp01 = (LinearLayout.LayoutParams) line01.getLayoutParams();
            // The first divider's vertical margins match the content's top padding.
            lp01.topMargin = itemPaddingTop;
            lp01.bottomMargin = itemPaddingTop;
            tv_time = (TextView) view.findViewById(R.id.tv_system_time);
            // The top padding is a separate fraction of the screen height. On a 1920 px tall
            // screen it is (int) 46.08 = 46 px.
            tv_time.setPadding(0,(int) (DisplayUtil.getScreenHeight() * 0.024),0,itemPaddingTop);
            tv_txt = (TextView) view.findViewById(R.id.tv_system_txt);

            View line02 = view.findViewById(R.id.line_02);
            LinearLayout.LayoutParams lp02 = (LinearLayout.LayoutParams) line02.getLayoutParams();
            // The second divider gets space only below it.
            lp02.setMargins(0, 0, 0, itemPaddingTop);
            right_icon = (ImageView) view.findViewById(R.id.right_icon);
            RelativeLayout.LayoutParams lp_right_icon = (RelativeLayout.LayoutParams) right_icon.getLayoutParams();
            // The icon's width scales with screen width and its height with screen height, so its
            // shape changes with the screen's aspect ratio.
            lp_right_icon.width = (int) (DisplayUtil.getScreenWidth() * 0.020);
            lp_right_icon.height = (int) (DisplayUtil.getScreenHeight() * 0.016);
        }

        public void bindData(InfoBeans beans) {

            String itemTime = "";
            // If the item has no time of its own, the push detail's create time is used instead.
            if (!StringUtil.isNullOrEmpty(beans.getItemTime())) {
                itemTime = beans.getItemTime();
            } else {
                itemTime = beans.getPushMessageDetailBeen().getCreate_time();
            }
            // For a 19-character value, tv_item_time shows the first 16 characters and tv_time the
            // first 10. A value of 10 to 15 characters is shown whole in tv_item_time and cut to
            // 10 in tv_time. Anything shorter appears as it is in both labels.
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

            // The body text is the push detail's remark, shown as it is.
            tv_txt.setText(beans.getPushMessageDetailBeen().getRemark());

        }
    }
}
