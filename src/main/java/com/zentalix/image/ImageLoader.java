/*
 * Loads an image URL into an ImageView through Picasso, showing a drawable while it loads and if
 * loading fails; any exception is printed rather than thrown.
 */
package com.zentalix.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.fennovik.libs.R;

public class ImageLoader {

    /**
     * 显示图片
     */
    public static void loadImage(final Context context, final ImageView target, final String imgUrl) {
        try {
            // This overload fixes both the placeholder and the error drawable, and decodes as
            // RGB_565, which uses two bytes per pixel instead of four for ARGB_8888.
            Picasso.with(context)  // context
                    .load(imgUrl)  // 加载图片路径或者图片ID
                    .placeholder(R.drawable.kds_news_small_loadpic_empty_listpage) // 默认图片
                    .error(R.drawable.kds_news_small_loadpic_empty_listpage)  // 加载失败图片
                    .config(Bitmap.Config.RGB_565)
                    .into(target);  // ImageView
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示图片
     */
    public static void loadImage(final Context context, final ImageView target, final String imgUrl, int resourceId) {
        try {
            // Uses the caller's resource for both the placeholder and the error image, and keeps
            // Picasso's default bitmap config.
            Picasso.with(context)  // context
                    .load(imgUrl)  // 加载图片路径或者图片ID
                    .placeholder(resourceId) // 默认图片
                    .error(resourceId)  // 加载失败图片
                    .into(target);  // ImageView
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
