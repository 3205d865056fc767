/*
 * Shows a single-image advertising card with a title. setDatas keeps a SingleImageZoneBean. Each
 * bind sizes the container from the screen width, sets the title, loads the image with Glide from
 * an address resolved by CardIconUrl and installs the image's click handler again. That handler
 * reports the card bean to the listener with no message.
 */
package com.evsanor.cardbox.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsanor.cardbox.R;
import com.evsanor.cardbox.inter.ICardClickListener;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.cardbox.model.SingleImageZoneBean;
import com.evsanor.cardbox.net.CardIconUrl;
import com.evsanor.common.util.DisplayUtil;

/**
 * 单图广告卡片
 */
public class SingleImageZoneCard implements ICard {
    private ICardClickListener listener;  //卡片点击事件接口
    private SingleImageZoneBean bean;  //卡片数据
    private Context mContext;
    private LayoutInflater layoutInflater;

    public SingleImageZoneCard(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void setDatas(CardBaseBean cardBaseBean) {
        // Other bean types are ignored, so a mismatched call leaves the earlier data in place.
        if (cardBaseBean instanceof SingleImageZoneBean) {
            bean = (SingleImageZoneBean) cardBaseBean;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ZoneHolder) {
            ZoneHolder zoneHolder = (ZoneHolder) holder;
            zoneHolder.setBanner(bean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.yt_home_card_single_image_zone_layout, parent, false);
        return new ZoneHolder(itemView);
    }

    @Override
    public void setICardClickListener(ICardClickListener listener) {
        // The listener is read when the image is tapped, so it may be set after binding.
        this.listener = listener;
    }

    /**
     * 单图广告卡片ViewHolder
     */
    private class ZoneHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private RelativeLayout parentView;  //卡片容器
        private TextView title;  //卡片标题
        private ImageView image;
        private View yt_v_bottom;  //底部间隔线

        public ZoneHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            parentView = (RelativeLayout) itemView.findViewById(R.id.ll_root);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            image = (ImageView) itemView.findViewById(R.id.yt_iv_home_single_card_image);
            yt_v_bottom = itemView.findViewById(R.id.yt_v_bottom);

        }

        public void setBanner(final SingleImageZoneBean bean) {
            // A null bean leaves the holder's views as they were last bound.
            if (bean == null) {
                return;
            }

            //设置卡片容器的高度和bottomMargin
            int height = (int) (DisplayUtil.getScreenWidth() * bean.getHeightScale());
            // Height is screen width times heightScale; for example, 1080 px × 0.3 gives 324 px.
            // The bottom margin is bottomSpaceScale × width × 0.8, truncated to whole pixels.
            RelativeLayout.LayoutParams parentViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            parentViewLayoutParams.setMargins(0, 0, 0, (int) (bean.getBottomSpaceScale() * DisplayUtil.getScreenWidth() * 0.800000011920929));
            // Fresh params replace whatever the layout file gave ll_root, so only this size and
            // bottom margin apply.
            parentView.setLayoutParams(parentViewLayoutParams);

            //设置卡片标题
            title.setText(bean.getTitle());

            //设置图片
            Glide.with(mContext).load(CardIconUrl.getImageUrl(bean.getImageUrl())).into(image);

            //点击图片
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The handler is replaced on each bind and captures that bind's bean, so a
                        // recycled holder reports its current card. The message argument is null
                        // here, unlike in the banner cards.
                        listener.onCardClick(bean, null);
                    }
                }
            });
        }

    }

}
