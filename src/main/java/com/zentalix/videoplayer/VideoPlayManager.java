/*
 * Adds two entry points to a player holder bound to an Activity. Each calls getView() first and
 * discards the result, then passes its arguments on to the inherited setPlayerHeight or
 * setUpVideo.
 */
package com.zentalix.videoplayer;

import android.app.Activity;

import com.evsanor.video.VideoPlayerHolder;

/**
 * 资讯详情页浮在网页视频位置上的播放器：getView()加到页面，play()设置视频
 */
public class VideoPlayManager extends VideoPlayerHolder {

    public VideoPlayManager(Activity activity) {
        super(activity);
    }

    public void setVideoHeight(int height) {
        getView();
        setPlayerHeight(height);
    }

    public void play(String url, String thumbUrl, String videoTitle, boolean cacheWithPlay) {
        getView();
        setUpVideo(url, thumbUrl, videoTitle, cacheWithPlay);
    }
}
