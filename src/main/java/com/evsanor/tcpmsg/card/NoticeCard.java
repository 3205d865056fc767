package com.evsanor.tcpmsg.card;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.commons.text.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.jalvirex.im.push.code.data.model.TKConversationBean;
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.cardbox.card.ICard;
import com.evsanor.cardbox.inter.ICardClickListener;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.tcpmsg.R;
import com.evsanor.tcpmsg.model.BirthdayHintBean;
import com.evsanor.tcpmsg.model.CashInOutBean;
import com.evsanor.tcpmsg.model.IdentifyNoticesBean;
import com.evsanor.tcpmsg.model.LiCaiHintBean;
import com.evsanor.tcpmsg.model.NewStockBuySureHintBean;
import com.evsanor.tcpmsg.model.NewStockHintBean;
import com.evsanor.tcpmsg.model.ReverseRepoCashArrivedHintBean;
import com.evsanor.tcpmsg.model.SystemNoticesBean;
import com.evsanor.tcpmsg.ui.YtTcpMsgCardFragment;
import com.evsanor.uimain.helper.AppResources;
import com.evsanor.uimain.helper.Navigator;

/**
 * 类说明：资讯列表notive上的card实现
 */
public class NoticeCard implements ICard {

    /**
     * Current item. setDatas replaces it, and bindData replaces it again. The row click handler
     * reads it at click time, so a click sends whichever bean was last set or bound.
     */
    private CardBaseBean bean;
    private Context mContext;
    private LayoutInflater layoutInflater;

    /**
     * Typed views of bean. Each one is assigned only by its own branch in bindData, so the others
     * keep whatever they last held.
     */
    private NewStockHintBean newStockHintBean;
    private NewStockBuySureHintBean newStockBuySureHintBean;
    private IdentifyNoticesBean identifyNoticesBean;
    private BirthdayHintBean birthdayHintBean;
    private LiCaiHintBean liCaiHintBean;
    private SystemNoticesBean systemNoticesBean;
    private CashInOutBean cashInOutBean;
    private TKConversationBean tkConversationBean;

    // 由视图持有者赋值的公用视图
    private ImageView info_image;
    /**
     * These belong to the card, not to the holder. Every NoticeViewHolder constructor overwrites
     * them, and bindData and the click handler act on the views of the most recently created
     * holder.
     */
    private TextView info_title;
    private TextView info_subTitle;
    private TextView info_time;
    private Button info_size;
    private LinearLayout root_ll;


    /**
     * The context must be an Activity, because the row click handler casts it to one.
     */
    public NoticeCard(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setDatas(CardBaseBean beans) {
        this.bean = beans;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof NoticeViewHolder) {
            ((NoticeViewHolder) viewHolder).bindData(bean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.yt_tcpmsg_item_layout, parent, false);

        // The whole row is the click target.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking hides the unread badge before navigating.
                info_size.setVisibility(View.INVISIBLE);

                final Bundle bundle = new Bundle();
                // putSerializable compiles here only because CardBaseBean is Serializable. The
                // detail fragment receives the bean under the key "bean".
                bundle.putSerializable("bean", bean);
                Logger2.d("tcpMsg", "做跳转" + bean.getCardType());

                Navigator.builderFor((Activity) mContext)
                        .setBundle(bundle)
                        .startFragment(YtTcpMsgCardFragment.class);
            }
        });

        return new NoticeViewHolder(view);
    }

    @Override
    public void setICardClickListener(ICardClickListener iCardClickListener) {

    }

    /**
     * Holder for R.layout.yt_tcpmsg_item_layout. It sizes its views from screen dimensions and
     * publishes them into the card's shared fields.
     */
    private class NoticeViewHolder extends RecyclerView.ViewHolder {

        public NoticeViewHolder(final View view) {
            super(view);
            info_image = (ImageView) view.findViewById(R.id.info_image);
            // This cast requires info_image's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams photoParams = (LinearLayout.LayoutParams) info_image.getLayoutParams();
            // Width and height are fractions of the screen, truncated by the int cast. On a
            // 1080x1920 screen, 1080*0.08 = 86 and 1920*0.045 = 86, giving a square icon.
            photoParams.width = (int) (DisplayUtil.getScreenWidth() * 0.08);
            photoParams.height = (int) (DisplayUtil.getScreenHeight() * 0.045);
            photoParams.setMargins((int) (DisplayUtil.getScreenWidth() * 0.024),
                    (int) (DisplayUtil.getScreenHeight() * 0.012),
                    (int) (DisplayUtil.getScreenWidth() * 0.005),
                    0);
            info_image.setLayoutParams(photoParams);

            info_size = (Button) view.findViewById(R.id.info_tv_number);
            LinearLayout content_info_part = (LinearLayout) view.findViewById(R.id.content_info_part);
            content_info_part.setPadding((int) (DisplayUtil.getScreenWidth() * 0.029),
                    (int) (DisplayUtil.getScreenHeight() * 0.004),
                    0,
                    0);
            info_title = (TextView) view.findViewById(R.id.info_tv_title);
            info_subTitle = (TextView) view.findViewById(R.id.info_tv_subtitle);
            info_time = (TextView) view.findViewById(R.id.info_time);
            info_time.setPadding(0,
                    0,
                    (int) (DisplayUtil.getScreenHeight() * 0.011),
                    0);

            // The top and bottom padding of the row also come from screen height. On 1920 px that
            // is 34 px top and 42 px bottom.
            root_ll = (LinearLayout) view.findViewById(R.id.root_id);
            int paddingTop = (int) (DisplayUtil.getScreenHeight() * 0.018);
            int paddingBottom = (int) (DisplayUtil.getScreenHeight() * 0.022);
            root_ll.setPadding(0,
                    paddingTop,
                    0,
                    paddingBottom);
        }

        /**
         * With a null bean, the views keep whatever the previous bind left on them.
         */
        public void bindData(CardBaseBean beans) {
            if (null == beans) {
                return;
            }
            bean = beans;
            // These branches are separate ifs, not else-if. A bean that is an instance of several
            // of these types runs every matching branch in order, and the last write to each view
            // wins.
            if (bean instanceof NewStockHintBean) {
                newStockHintBean = (NewStockHintBean) bean;
                info_image.setImageDrawable(AppResources.getDrawable(R.drawable.info_new_stock_alert));
                info_subTitle.setText(newStockHintBean.getTitle());
                // In this branch the subtitle gets the title before the unread check. The else
                // below replaces it with have_no_msg.
                info_title.setText(((NewStockHintBean) bean).getTitle());

                // A non-empty time must have at least 10 characters, or substring throws.
                // Characters 5 to 9 are kept, so the first five are dropped. A null or empty time
                // is shown as is.
                String timeStr = newStockHintBean.getTime();
                if (!StringUtils.isNullOrEmpty(timeStr)) {
                    timeStr = timeStr.substring(5, 10);
                }
                info_time.setText(timeStr);

                // Only a positive unread count is shown on the badge. Zero or below shows
                // have_no_msg and hides the badge.
                if (newStockHintBean.getNoReadMsg() > 0) {
                    info_size.setText(newStockHintBean.getNoReadMsg() + "");
                } else {
                    info_subTitle.setText(AppResources.getString(R.string.have_no_msg));
                    info_size.setVisibility(View.INVISIBLE);
                }
            }

            // This branch and the ones below repeat the same pattern: icon, title, trimmed time,
            // then the unread count or have_no_msg.
            if (bean instanceof NewStockBuySureHintBean) {
                newStockBuySureHintBean = (NewStockBuySureHintBean) bean;
                info_image.setImageDrawable(AppResources.getDrawable(R.drawable.info_newstock_buy_ensure));
                info_title.setText(newStockBuySureHintBean.getTitle());

                String timeStr = newStockBuySureHintBean.getTime();
                if (!StringUtils.isNullOrEmpty(timeStr)) {
                    timeStr = timeStr.substring(5, 10);
                }
                info_time.setText(timeStr);

                if (newStockBuySureHintBean.getNoReadMsg() > 0) {
                    info_subTitle.setText(newStockBuySureHintBean.getTitle());
                    info_size.setText(newStockBuySureHintBean.getNoReadMsg() + "");
                } else {
                    info_subTitle.setText(AppResources.getString(R.string.have_no_msg));
                    info_size.setVisibility(View.INVISIBLE);
                }
            }

            if (bean instanceof IdentifyNoticesBean) {
                identifyNoticesBean = (IdentifyNoticesBean) bean;
                info_image.setImageDrawable(AppResources.getDrawable(R.drawable.info_identify_image));
                info_title.setText(identifyNoticesBean.getTitle());
                String timeStr = identifyNoticesBean.getTime();
                if (!StringUtils.isNullOrEmpty(timeStr)) {
                    timeStr = timeStr.substring(5, 10);
                }
                info_time.setText(timeStr);

                if (identifyNoticesBean.getNoReadMsg() > 0) {
                    info_subTitle.setText(identifyNoticesBean.getTitle());
                    info_size.setText(identifyNoticesBean.getNoReadMsg() + "");
                } else {
                    info_subTitle.setText(AppResources.getString(R.string.have_no_msg));
                    info_size.setVisibility(View.INVISIBLE);
                }
            }

            if (bean instanceof LiCaiHintBean) {
                liCaiHintBean = (LiCaiHintBean) bean;
                info_image.setImageDrawable(AppResources.getDrawable(R.drawable.info_licai_notice));
                info_title.setText(liCaiHintBean.getTitle());
                String timeStr = liCaiHintBean.getTime();
                if (!StringUtils.isNullOrEmpty(timeStr)) {
                    timeStr = timeStr.substring(5, 10);
                }
                info_time.setText(timeStr);

                if (liCaiHintBean.getNoReadMsg() > 0) {
                    info_subTitle.setText(liCaiHintBean.getTitle());
                    info_size.setText(liCaiHintBean.getNoReadMsg() + "");
                } else {
                    info_subTitle.setText(AppResources.getString(R.string.have_no_msg));
                    info_size.setVisibility(View.INVISIBLE);
                }
            }

            if (bean instanceof CashInOutBean) {
                cashInOutBean = (CashInOutBean) bean;
                info_image.setImageDrawable(AppResources.getDrawable(R.drawable.info_cash_inout));
                info_title.setText(cashInOutBean.getTitle());

                String timeStr = cashInOutBean.getTime();
                if (!StringUtils.isNullOrEmpty(timeStr)) {
                    timeStr = timeStr.substring(5, 10);
                }
                info_time.setText(timeStr);

                if (cashInOutBean.getNoReadMsg() > 0) {
                    info_subTitle.setText(cashInOutBean.getTitle());
                    info_size.setText(cashInOutBean.getNoReadMsg() + "");
                } else {
                    info_subTitle.setText(AppResources.getString(R.string.have_no_msg));
                    info_size.setVisibility(View.INVISIBLE);
                }
            }

            if (bean instanceof SystemNoticesBean) {
                systemNoticesBean = (SystemNoticesBean) bean;
                info_image.setImageDrawable(AppResources.getDrawable(R.drawable.info_system_notify));
                info_title.setText(systemNoticesBean.getTitle());
                String timeStr = systemNoticesBean.getTime();
                if (!StringUtils.isNullOrEmpty(timeStr)) {
                    timeStr = timeStr.substring(5, 10);
                }
                info_time.setText(timeStr);
                if (systemNoticesBean.getNoReadMsg() > 0) {
                    info_subTitle.setText(systemNoticesBean.getTitle());
                    info_size.setText(systemNoticesBean.getNoReadMsg() + "");
                } else {
                    info_subTitle.setText(AppResources.getString(R.string.have_no_msg));
                    info_size.setVisibility(View.INVISIBLE);
                }
            }

            if (bean instanceof BirthdayHintBean) {
                birthdayHintBean = (BirthdayHintBean) bean;
                info_image.setImageDrawable(AppResources.getDrawable(R.drawable.info_birth_notices));
                info_title.setText(birthdayHintBean.getTitle());
                String timeStr = birthdayHintBean.getTime();
                if (!StringUtils.isNullOrEmpty(timeStr)) {
                    timeStr = timeStr.substring(5, 10);
                }
                info_time.setText(timeStr);
                if (birthdayHintBean.getNoReadMsg() > 0) {
                    info_subTitle.setText(birthdayHintBean.getTitle());
                    info_size.setText(birthdayHintBean.getNoReadMsg() + "");
                } else {
                    info_subTitle.setText(AppResources.getString(R.string.have_no_msg));
                    info_size.setVisibility(View.INVISIBLE);
                }
            }

            // Unlike the other branches, this one keeps the cast bean in a local variable and not
            // in a field.
            if (bean instanceof ReverseRepoCashArrivedHintBean) {
                ReverseRepoCashArrivedHintBean reverseRepoCashArrivedHintBean = (ReverseRepoCashArrivedHintBean) bean;
                info_image.setImageDrawable(AppResources.getDrawable(R.drawable.info_cash_reback_alert));
                info_title.setText(reverseRepoCashArrivedHintBean.getTitle());
                String timeStr = reverseRepoCashArrivedHintBean.getTime();
                if (!StringUtils.isNullOrEmpty(timeStr)) {
                    timeStr = timeStr.substring(5, 10);
                }
                info_time.setText(timeStr);
                if (reverseRepoCashArrivedHintBean.getNoReadMsg() > 0) {
                    info_subTitle.setText(reverseRepoCashArrivedHintBean.getTitle());
                    info_size.setText(reverseRepoCashArrivedHintBean.getNoReadMsg() + "");
                } else {
                    info_subTitle.setText(AppResources.getString(R.string.have_no_msg));
                    info_size.setVisibility(View.INVISIBLE);
                }
            }


        }
    }
}
