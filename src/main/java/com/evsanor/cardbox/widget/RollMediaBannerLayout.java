/*
 * Banner whose items are either images or video players, chosen per entry by its link type. Image
 * entries load through Glide with CardIconUrl-resolved URLs and a grey fallback. Video entries get
 * a VideoPlayerHolder set up with the source URL, a resolved cover image and the title.
 */
package com.evsanor.cardbox.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.evsanor.cardbox.R;
import com.evsanor.cardbox.model.RollMediaBean;
import com.evsanor.cardbox.net.CardIconUrl;
import com.evsanor.video.VideoPlayerHolder;

public class RollMediaBannerLayout extends YtIndicatorBanner<RollMediaBean.RollBannersBean, RollMediaBannerLayout> {

    private ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#555555"));

    public RollMediaBannerLayout(Context context) {
        this(context, null, 0);
    }

    public RollMediaBannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollMediaBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public View onCreateItemView(int position) {
        // With no data a blank view is returned, so no entry is read from an empty list.
        if (mDatas == null || mDatas.size() == 0) {
            return new View(this.mContext);
        } else {
            RollMediaBean.RollBannersBean rollBannersBen = mDatas.get(position);

            View itemView = null;
            // Link type is compared exactly: image and video are the only handled values, and
            // anything else, including null, ends as a blank view.
            if ("image".equals(rollBannersBen.getLinkType())) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.requestLayout();
                String imageUrl = CardIconUrl.getImageUrl(rollBannersBen.getImageUrl());
                if (!TextUtils.isEmpty(imageUrl)) {
                    Glide.with(mContext)
                            .load(imageUrl)
                            .centerCrop()
                            .into(imageView);
                } else {
                    imageView.setImageDrawable(colorDrawable);
                }
                itemView = imageView;
            } else if ("video".equals(rollBannersBen.getLinkType())) {
                // The context is cast to Activity, so this banner must be created with an Activity
                // context or a ClassCastException is thrown.
                VideoPlayerHolder holder = new VideoPlayerHolder((Activity) mContext, R.layout.yt_home_video_layout);
                itemView = holder.getView();
                holder.setUpVideo(rollBannersBen.getSrcUrl(), CardIconUrl.getImageUrl(rollBannersBen.getImageUrl()), rollBannersBen.getTitle(), false);
            }

            // Gives a non-null view for unknown link types.
            return itemView != null ? itemView : new View(this.mContext);
        }

    }

}
