/*
 * Loads a user's avatar into an ImageView with Glide and shortens text for display; both profile
 * headers call these static helpers when they show a user.
 */
package com.evsanor.me.avatar;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evsanor.me.R;
import com.evsanor.me.data.UserInfo2;

public class AvatarLoader {
    public static String userTXAbsolutePath;

    /**
     * Does nothing when the activity is null or finishing. A non-empty icon URL containing "http"
     * is used as is; otherwise it is treated as a base path, and the phone number plus ".jpg" is
     * appended, so base "img" and phone "138" give "img/138.jpg". With no icon URL, the static
     * local path is loaded with disk caching turned off.
     */
    public static void loadAvatar(Activity activity, UserInfo2 userInfo2, ImageView imageView) {
        String iconUrl;
        if (activity != null && !activity.isFinishing()) {
            if (!TextUtils.isEmpty(userInfo2.getIconUrl())) {
                if (userInfo2.getIconUrl().contains("http")) {
                    iconUrl = userInfo2.getIconUrl();
                } else {
                    iconUrl = userInfo2.getIconUrl() + "/" + userInfo2.getPhoneNum() + ".jpg";
                }
                Glide.with(activity).load(iconUrl).placeholder(R.drawable.yt_me_image_avatar).into(imageView);
                return;
            }
            Glide.with(activity).load(userTXAbsolutePath).placeholder(R.drawable.yt_me_image_avatar).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }
    }

    /**
     * Keeps the first len characters and appends "..." when text is longer, so "abcdefghijkl" with
     * len 10 becomes "abcdefghij..."; text of exactly len characters comes back unchanged.
     */
    public static String ellipsize(String text, int len) {
        if (text.length() > len) {
            return new StringBuilder().append(text, 0, len).append("...").toString();
        }
        return text;
    }
}
