/*
 * Renders one full-width media card in a RecyclerView. setDatas stores the bean on the card. Each
 * holder rebuilds its root with an image view and a video player view. On each bind, the root is
 * sized from the screen width and either the image or the video view is shown, chosen by the
 * bean's link type. The bean belongs to the card and not to a position, so every holder this card
 * binds shows the same bean whatever the position argument. Image clicks go to the listener from
 * setICardClickListener, which is read at click time, so it may be set after binding.
 */
package com.evsanor.cardbox.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.evsanor.cardbox.R;
import com.evsanor.cardbox.inter.ICardClickListener;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.cardbox.model.SingleMediaBean;
import com.evsanor.cardbox.net.CardIconUrl;
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.video.VideoPlayerHolder;

public class SingleMediaCard implements ICard {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private ICardClickListener listener;
    private SingleMediaBean singleMediaBean;

    /**
     * The context must be an Activity, because each holder casts it to Activity for
     * VideoPlayerHolder; the inflater is made once here and reused for every holder.
     */
    public SingleMediaCard(Context mContext) {
        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setDatas(CardBaseBean cardBaseBean) {
        // Any other bean type is ignored and the previous bean is kept, which may still be null; a
        // null bean makes setBanner do nothing.
        if (cardBaseBean instanceof SingleMediaBean) {
            singleMediaBean = (SingleMediaBean) cardBaseBean;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders this card did not create are left untouched.
        if (holder instanceof SingleMediaHolder)
            ((SingleMediaHolder) holder).setBanner(singleMediaBean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = layoutInflater.inflate(R.layout.yt_home_card_single_media_layout, parent, false);
        return new SingleMediaHolder(view);
    }

    @Override
    public void setICardClickListener(ICardClickListener listener) {
        this.listener = listener;
    }

    private class SingleMediaHolder extends RecyclerView.ViewHolder {
        private VideoPlayerHolder videoPlayMgr;
        private ImageView imageView;
        private RelativeLayout parentView;

        SingleMediaHolder(View itemView) {
            super(itemView);
            parentView = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            // Whatever the layout put under the root is dropped, so the root holds only the two
            // views added below, with the video view drawn above the image; both stay GONE until a
            // bind picks one.
            parentView.removeAllViews();
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.requestLayout();
            imageView.setVisibility(View.GONE);
            parentView.addView(imageView);
            // One player is created per holder, so a recycled holder reuses its player.
            videoPlayMgr = new VideoPlayerHolder((Activity) mContext, R.layout.yt_home_video_layout);
            videoPlayMgr.getView().setVisibility(View.GONE);
            parentView.addView(videoPlayMgr.getView());
        }

        public void setBanner(final SingleMediaBean singleMediaBean) {
            if (singleMediaBean != null) {
                // Size scales with screen width: with the default scales 0.5 and 0.035 on a
                // 1080-pixel screen, the root is 540 high and its bottom margin is (int)(0.035 ×
                // 1080 × 0.8) = 30.
                int homeContentWidth = DisplayUtil.getScreenWidth();
                int homeContentHeight = (int) (singleMediaBean.getHeightScale() * homeContentWidth);
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, homeContentHeight);
                relativeLayoutParams.setMargins(0, 0, 0, (int) (singleMediaBean.getBottomSpaceScale() * homeContentWidth * 0.8f));
                // Params are rebuilt on every bind so a recycled holder takes the new bean's size.
                parentView.setLayoutParams(relativeLayoutParams);
                // A missing or other link type than "image" or "video" leaves both views as the
                // previous bind set them.
                if ("image".equals(singleMediaBean.getLinkType()) && imageView != null) {
                    videoPlayMgr.getView().setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    String url = CardIconUrl.getImageUrl(singleMediaBean.getImageUrl());
                    // An empty URL shows a solid grey drawable instead of starting a Glide load.
                    if (!TextUtils.isEmpty(url)) {
                        // The 100 is the target's maximum loop count for animated images.
                        Glide.with(mContext).load(url)
                                .into(new GlideDrawableImageViewTarget(imageView, 100));
                    } else {
                        imageView.setImageDrawable(new ColorDrawable(Color.parseColor("#555555")));
                    }
                    // The listener is set again on each bind so a click reports the bean of the
                    // latest bind, with null as the second argument.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onCardClick(singleMediaBean, null);
                            }
                        }
                    });
                } else if ("video".equals(singleMediaBean.getLinkType())
                        && videoPlayMgr != null) {
                    imageView.setVisibility(View.GONE);
                    videoPlayMgr.getView().setVisibility(View.VISIBLE);
                    videoPlayMgr.setUpVideo(singleMediaBean.getSrcUrl(), CardIconUrl.getImageUrl(singleMediaBean.getImageUrl()),
                            singleMediaBean.getTitle(), false);
                }
            }
        }
    }
}
