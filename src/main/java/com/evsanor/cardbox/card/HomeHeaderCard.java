/*
 * Renders the home banner card: setDatas keeps a RollMediaBean, onCreateViewHolder inflates the
 * header layout into a HeaderHolder, and onBindViewHolder passes the kept bean to that holder's
 * setBanner. setBanner copies the banners with resolved image URLs, sizes the card from the screen
 * width, starts the rolling banner and moves a cached shortcut view into the card. Banner clicks
 * go to whichever listener setICardClickListener last supplied, so setDatas must run before
 * binding for anything to show.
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
import com.evsanor.cardbox.widget.RollShortcutBannerLayout;
import com.evsanor.cardbox.widget.YtIndicatorBanner;
import com.evsanor.common.cache.ViewCache;
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.uimain.widget.RoundAngleFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页banner 卡片
 */

public class HomeHeaderCard implements ICard {
    private ICardClickListener listener;
    private RollMediaBean rollMediaBean;
    private LayoutInflater layoutInflater;
    private Context context;

    public HomeHeaderCard(Context context) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public void setDatas(CardBaseBean bean) {
        // Beans of any other type are ignored, leaving the previously kept bean, or null, in
        // place.
        if(bean instanceof RollMediaBean) {
            rollMediaBean = (RollMediaBean) bean;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HeaderHolder) {
            ((HeaderHolder)holder).setBanner(rollMediaBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.yt_home_card_header_layout, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void setICardClickListener(ICardClickListener listener) {
        this.listener = listener;
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {
        private RollMediaBannerLayout rollMediaBannerLayout;
        private RoundAngleFrameLayout roundAngleFrameLayout;
        private ViewGroup root;
        private List<RollMediaBean.RollBannersBean> advtBanners = new ArrayList<>();

        HeaderHolder(View itemView) {
            super(itemView);
            root = (ViewGroup) itemView.findViewById(R.id.layout_root);
            rollMediaBannerLayout = (RollMediaBannerLayout) itemView.findViewById(R.id.yt_sib_anim);
            roundAngleFrameLayout = (RoundAngleFrameLayout) itemView.findViewById(R.id.rfl_shortcut_root);
            rollMediaBannerLayout.setOnItemClickListener(new YtIndicatorBanner.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object o) {
                        if(o instanceof RollMediaBean.RollBannersBean) {
                            RollMediaBean.RollBannersBean bean = (RollMediaBean.RollBannersBean) o;
                            // Clicks without a listener are dropped; otherwise the listener
                            // receives the card's whole bean plus a Message whose what is the
                            // banner position and whose obj is the clicked banner.
                            if(listener != null) {
                                Message message=new Message();
                                message.what=position;
                                message.obj = o;
                                listener.onCardClick(rollMediaBean, message);
                            }
                        }
                }
            });
        }

        public void setBanner(RollMediaBean bean) {
            // A null bean or a missing or empty banner list leaves the views exactly as they were,
            // including layout and any banner already running.
            if(bean == null || bean.getRollBanners() ==null || bean.getRollBanners().size() == 0) {
                return;
            } else {
                // Cleared first because a recycled holder is bound again; the copies carry the
                // image URL resolved through CardIconUrl, so the bean's own banners are left
                // unmodified.
                advtBanners.clear();
                for(RollMediaBean.RollBannersBean b : bean.getRollBanners()) {
                    RollMediaBean.RollBannersBean bb=new RollMediaBean.RollBannersBean();
                    bb.setImageUrl(CardIconUrl.getImageUrl(b.getImageUrl()));
                    bb.setTitle(b.getTitle());
                    bb.setStartTime(b.getStartTime());
                    bb.setEndTime(b.getEndTime());
                    bb.setContent(b.getContent());
                    bb.setSrcUrl(b.getSrcUrl());
                    bb.setLinkType(b.getLinkType());
                    bb.setUserType(b.getUserType());
                    bb.setHasNativeTitle(b.isHasNativeTitle());
                    advtBanners.add(bb);
                }
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) root.getLayoutParams();
            // Bottom gap is bottomSpaceScale × screen width × 0.8, truncated; for example 0.02 on
            // a 1080 px screen gives 17.28, so 17 px.
            layoutParams.setMargins(0, 0, 0, (int) (bean.getBottomSpaceScale() * DisplayUtil.getScreenWidth() * 0.8f));
            root.setLayoutParams(layoutParams);

            // Banner height follows the screen width: heightScale 0.4 on a 1080 px screen gives
            // 432 px.
            int hs = (int) (bean.getHeightScale() * DisplayUtil.getScreenWidth());
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hs);
            rollMediaBannerLayout.setLayoutParams(layoutParams2);
            if(advtBanners.size() > 0) {
                // The period falls back to 3 when the interval is zero or negative, and a single
                // banner is shown without auto-scroll.
                rollMediaBannerLayout.setSelectAnimClass(ZoomInEnter.class).setPeriod(bean.getIntervalTime()<=0?3:bean.getIntervalTime()).setSource(advtBanners).setAutoScrollEnable(advtBanners.size() == 1 ? false : true).startScroll();
            }
            // The shortcut strip comes from ViewCache under this card's type and is inserted only
            // while the rounded frame is still empty, so binding again does not add it twice.
            View view = ViewCache.getInstance().getView(bean.getCardType());
            if(view != null && view instanceof RollShortcutBannerLayout && roundAngleFrameLayout.getChildCount() == 0) {
                // Android refuses to add a view that still has a parent, so the cached view is
                // first detached from its last parent; removeAllViews clears every child of that
                // old parent.
                ViewGroup parent = (ViewGroup) view.getParent();
                if(parent != null) {
                    parent.removeAllViews();
                }
                roundAngleFrameLayout.removeAllViews();
                roundAngleFrameLayout.addView(view);
            }
        }
    }
}
