/*
 * Banner that renders each image zone entry as a single image card. The image URL goes through
 * CardIconUrl, so relative paths get the shared image server prefix. Glide loads the result, and a
 * grey placeholder is shown when the URL is empty.
 */
package com.evsanor.cardbox.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.evsanor.cardbox.model.RollImageZoneBean;
import com.evsanor.cardbox.net.CardIconUrl;
import com.evsanor.common.util.DisplayUtil;

public class RollImageBannerLayout extends YtIndicatorBanner<RollImageZoneBean.RollBannersBean, RollImageBannerLayout> {
    /**
     * Shared grey drawable used as the fallback for every item without an image.
     */
    private ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#555555"));
    private Context context;

    public RollImageBannerLayout(Context context) {
        this(context, null, 0);
    }

    public RollImageBannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollImageBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public View onCreateItemView(int position) {
        // Indexes the banner data directly, so position must be within its size.
        RollImageZoneBean.RollBannersBean rollImageZoneBean = mDatas.get(position);

        ImageView imageView = new ImageView(mContext);
        // Fixed 100dp height with 8dp margins on every side; the image is cropped to fill that
        // box.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DisplayUtil.dp2px(100));
        params.setMargins(DisplayUtil.dp2px(8F), DisplayUtil.dp2px(8F),
                DisplayUtil.dp2px(8F), DisplayUtil.dp2px(8F));
        imageView.setLayoutParams(params);
        imageView.requestLayout();
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        String imageUrl = CardIconUrl.getImageUrl(rollImageZoneBean.getImageUrl());
        // Empty covers both null and an empty string, since getImageUrl returns those inputs
        // unchanged.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(mContext)
                    .load(imageUrl)
                    .into(imageView);
        } else {
            imageView.setImageDrawable(colorDrawable);
        }

        return imageView;
    }
}
