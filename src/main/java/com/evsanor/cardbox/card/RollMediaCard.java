/*
 * Shows an advertising card whose banner rotates media items built from a RollMediaBean. On each
 * bind, setBanner copies every banner entry with its image path resolved through CardIconUrl,
 * sizes the banner from the screen width and hands the copies to RollMediaBannerLayout. Taps on
 * banner items reach the card listener together with the card bean.
 */
package com.evsanor.cardbox.card;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.evsanor.cardbox.R;
import com.evsanor.cardbox.inter.ICardClickListener;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.cardbox.model.RollMediaBean;
import com.evsanor.cardbox.net.CardIconUrl;
import com.evsanor.cardbox.widget.RollMediaBannerLayout;
import com.evsanor.cardbox.widget.YtIndicatorBanner;
import com.evsanor.common.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 带轮播媒体的广告卡片
 */
public class RollMediaCard implements ICard {

    private LayoutInflater layoutInflater;
    /**
     * Set by setDatas; while it is null, binding changes nothing.
     */
    private RollMediaBean rollMediaBean; //卡片数据
    private ICardClickListener listener;
    private Context context;

    public RollMediaCard(Context context) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public void setDatas(CardBaseBean cardBaseBean) {
        // Only RollMediaBean input is kept; any other type leaves the previous data in place.
        if (cardBaseBean instanceof RollMediaBean)
            rollMediaBean = (RollMediaBean) cardBaseBean;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RollMedaHolder) {
            RollMedaHolder rollMedaHolder = (RollMedaHolder) holder;
            rollMedaHolder.setBanner(rollMediaBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.yt_home_card_rollmeda_layout, parent, false);
        return new RollMedaHolder(itemView);
    }

    /**
     * 自定义卡片ViewHolder
     */
    private class RollMedaHolder extends RecyclerView.ViewHolder {

        private RollMediaBannerLayout rollMediaBannerLayout; //轮播条
        private RelativeLayout parentView;  //卡片容器

        RollMedaHolder(View itemView) {
            super(itemView);
            parentView = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            rollMediaBannerLayout = (RollMediaBannerLayout) itemView.findViewById(R.id.yt_sib_anim);

            rollMediaBannerLayout.setOnItemClickListener(new YtIndicatorBanner.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object object) {
                    // The position goes in what and the tapped item in obj; the card bean is read
                    // from the field at tap time.
                    if (object instanceof RollMediaBean.RollBannersBean) {
                        if (listener != null) {
                            Message message = new Message();
                            message.what = position;
                            message.obj = object;
                            listener.onCardClick(rollMediaBean, message);
                        }
                    }
                }
            });
        }

        public void setBanner(RollMediaBean bean) {
            // Null data or an empty banner list returns before anything is reset, so the holder
            // keeps whatever it showed before.
            if (bean == null || bean.getRollBanners() == null || bean.getRollBanners().size() == 0) {
                return;
            }

            //转换图片
            List<RollMediaBean.RollBannersBean> rollBannersBeanList = new ArrayList<>();
            // Entries are copied, not edited, so the card bean keeps its unresolved image paths
            // and every bind resolves each path from the original.
            for (RollMediaBean.RollBannersBean rollBannersBean : bean.getRollBanners()) {

                RollMediaBean.RollBannersBean rollMediaBean = new RollMediaBean.RollBannersBean();
                // Only the image URL is transformed; every other field is copied as it is.
                rollMediaBean.setImageUrl(CardIconUrl.getImageUrl(rollBannersBean.getImageUrl()));
                rollMediaBean.setTitle(rollBannersBean.getTitle());
                rollMediaBean.setStartTime(rollBannersBean.getStartTime());
                rollMediaBean.setEndTime(rollBannersBean.getEndTime());
                rollMediaBean.setContent(rollBannersBean.getContent());
                rollMediaBean.setSrcUrl(rollBannersBean.getSrcUrl());
                rollMediaBean.setLinkType(rollBannersBean.getLinkType());
                rollMediaBean.setUserType(rollBannersBean.getUserType());
                rollMediaBean.setHasNativeTitle(rollBannersBean.isHasNativeTitle());
                rollBannersBeanList.add(rollMediaBean);
            }

            //设置轮播条的高度和bottomMargin
            int height = (int) (DisplayUtil.getScreenWidth() * bean.getHeightScale());
            // Example: heightScale 0.5 on a 1080 px screen gives a 540 px banner, and
            // bottomSpaceScale 0.05 adds a margin of 0.05 × 1080 × 0.8 = 43.2, truncated to 43 px.
            RelativeLayout.LayoutParams parentViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            parentViewLayoutParams.setMargins(0, 0, 0, (int) (bean.getBottomSpaceScale() * DisplayUtil.getScreenWidth() * 0.800000011920929));
            // These params size the banner view itself, not the rl_root container.
            rollMediaBannerLayout.setLayoutParams(parentViewLayoutParams);

            //设置轮播图片
            if (rollBannersBeanList.size() > 0) {
                ((RollMediaBannerLayout) rollMediaBannerLayout.setSelectAnimClass(ZoomInEnter.class)
                        .setPeriod(bean.getIntervalTime() <= 0 ? 3L : bean.getIntervalTime()))
                        .setSource(rollBannersBeanList)
                        .setAutoScrollEnable(rollBannersBeanList.size() == 1 ? false : true)
                        .startScroll();
            }
        }
    }

    @Override
    public void setICardClickListener(ICardClickListener listener) {
        // Read at tap time, so the listener may be set after the holder is bound.
        this.listener = listener;
    }

}
