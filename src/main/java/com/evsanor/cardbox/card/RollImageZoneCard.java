/*
 * Shows an advertising card with a title and an auto-rotating image banner. setDatas keeps a
 * RollImageZoneBean. Each bind sizes the card from the screen width and passes the bean's banner
 * list to RollImageBannerLayout. Banner taps go to the card listener together with the card bean.
 */
package com.evsanor.cardbox.card;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.evsanor.cardbox.R;
import com.evsanor.cardbox.inter.ICardClickListener;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.cardbox.model.RollImageZoneBean;
import com.evsanor.cardbox.widget.RollImageBannerLayout;
import com.evsanor.cardbox.widget.YtIndicatorBanner;
import com.evsanor.common.util.DisplayUtil;

import java.util.List;

/**
 * 带轮播图的广告卡片
 */
public class RollImageZoneCard implements ICard {
    private ICardClickListener listener;  //卡片点击事件接口
    private RollImageZoneBean rollImageZoneBean;  //卡片数据
    private Context mContext;
    private LayoutInflater layoutInflater;

    public RollImageZoneCard(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void setDatas(CardBaseBean cardBaseBean) {
        // Non-matching beans are ignored; if none is ever set, binding passes null and setBanner
        // leaves the views as they are.
        if (cardBaseBean instanceof RollImageZoneBean) {
            rollImageZoneBean = (RollImageZoneBean) cardBaseBean;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ZoneHolder) {
            ZoneHolder zoneHolder = (ZoneHolder) holder;
            zoneHolder.setBanner(rollImageZoneBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.yt_home_card_zone_layout, parent, false);
        return new ZoneHolder(itemView);
    }

    @Override
    public void setICardClickListener(ICardClickListener listener) {
        this.listener = listener;
    }

    /**
     * 自定义卡片ViewHolder
     */
    private class ZoneHolder extends RecyclerView.ViewHolder {
        private RelativeLayout parentView;  //卡片容器
        /**
         * Rotating banner; its item clicks are wired once, in the constructor.
         */
        private RollImageBannerLayout yt_ribl_img;
        private View yt_v_bottom;  //底部间隔
        private TextView mTitle;  //卡片标题

        public ZoneHolder(View itemView) {
            super(itemView);
            parentView = (RelativeLayout) itemView.findViewById(R.id.ll_root);
            yt_ribl_img = (RollImageBannerLayout) itemView.findViewById(R.id.yt_ribl_img);
            yt_v_bottom = itemView.findViewById(R.id.yt_v_bottom);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title);

            yt_ribl_img.setOnItemClickListener(new YtIndicatorBanner.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object object) {
                    // Only banner items of this card's type are reported, with the position in
                    // what and the tapped item in obj.
                    if (object instanceof RollImageZoneBean.RollBannersBean) {
                        if (listener != null) {
                            Message message = new Message();
                            message.what = position;
                            message.obj = object;
                            // The card field is read at tap time, so the bean reported is
                            // whichever one setDatas stored last.
                            listener.onCardClick(rollImageZoneBean, message);
                        }
                    }
                }
            });
        }

        public void setBanner(RollImageZoneBean bean) {
            if (bean == null) {
                return;
            }

            //设置卡片容器的bottomMargin
            parentView.setClipToPadding(false);
            // Height scales with screen width; for example, heightScale 0.4 on a 1080 px screen
            // gives 432 px. The bottom margin is bottomSpaceScale × width × 0.8, truncated the
            // same way.
            int height = (int) (DisplayUtil.getScreenWidth() * bean.getHeightScale());
            // New params replace the ones from the layout file, so only full width, this height
            // and the bottom margin remain.
            RelativeLayout.LayoutParams parentViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            parentViewLayoutParams.setMargins(0, 0, 0, (int) (bean.getBottomSpaceScale() * DisplayUtil.getScreenWidth() * 0.800000011920929));
            parentView.setLayoutParams(parentViewLayoutParams);

            //设置卡片标题
            mTitle.setText(bean.getTitle());

            //设置轮播图片
            List<RollImageZoneBean.RollBannersBean> list = bean.getRollBanners();
            // getRollBanners must not be null here. Each pass applies the same settings with the
            // full list, and an empty list leaves the banner untouched.
            for (int i = 0; i < list.size(); i++) {
                // The period falls back to 3 when intervalTime is zero or negative, and
                // auto-scroll is turned off for a list of one image.
                RollImageZoneBean.RollBannersBean rollBannersBean = list.get(i);

                ((RollImageBannerLayout) yt_ribl_img.setSelectAnimClass(ZoomInEnter.class).setPeriod(bean.getIntervalTime() <= 0 ? 3L : bean.getIntervalTime()))
                        .setSource(bean.getRollBanners())
                        .setAutoScrollEnable(bean.getRollBanners().size() == 1 ? false : true)
                        .startScroll();

            }

        }

    }

}
