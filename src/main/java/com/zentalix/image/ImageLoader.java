package com.zentalix.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.b.a.u;
import com.fennovik.libs.R;

/**
 * Every failure during loading is caught and only printed, so callers never see an exception.
 */
public class ImageLoader {

    /**
     * 显示图片
     */
    public static void loadImage(final Context context, final ImageView target, final String imgUrl) {
        try {
            u.be(context)  // context
                    .bE(imgUrl)  // 加载图片路径或者图片ID
                    .hr(R.drawable.kds_news_small_loadpic_empty_listpage) // 默认图片
                    .hs(R.drawable.kds_news_small_loadpic_empty_listpage)  // 加载失败图片
                    .d(Bitmap.Config.RGB_565)
                    .c(target);  // ImageView
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示图片
     */
    public static void loadImage(final Context context, final ImageView target, final String imgUrl, int resourceId) {
        // Uses the caller's resource for both placeholder and error image, and leaves out the
        // RGB_565 config call.
        try {
            u.be(context)  // context
                    .bE(imgUrl)  // 加载图片路径或者图片ID
                    .hr(resourceId) // 默认图片
                    .hs(resourceId)  // 加载失败图片
                    .c(target);  // ImageView
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
