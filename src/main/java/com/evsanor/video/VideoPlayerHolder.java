/*
 * Inflates a player layout once and caches both its root and the JCVideoPlayer found inside it.
 * getView must run before setPlayerHeight or setUpVideo, because they use the player that getView
 * looks up.
 */
package com.evsanor.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evsanor.uimain.R;

public class VideoPlayerHolder {

    private Activity          activity;
    private RelativeLayout    parentView;
    private LayoutInflater    inflater;
    private int               layoutId;
    private JCVideoPlayer     mSuperVideoPlayer;

    public VideoPlayerHolder(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        // getLayoutId is public and overridable, so a subclass's override decides which layout
        // this constructor uses.
        this.layoutId = getLayoutId();
    }

    public VideoPlayerHolder(Activity activity, int resId) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        this.layoutId = resId;
    }

    public int getLayoutId() {
        return R.layout.evsanor_video_activity_main;
    }

    @SuppressLint("InlinedApi")
    public View getView() {
        if (this.parentView == null) {
            // The layout is inflated without a parent, so its root layout params from the XML are
            // lost; they are replaced with WRAP_CONTENT on both sides.
            this.parentView = (RelativeLayout) this.inflater.inflate(this.layoutId, null);
            this.parentView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // The layout must contain a JCVideoPlayer with the id videoplayer, or this cast or
            // later calls fail.
            this.mSuperVideoPlayer = (JCVideoPlayer) this.parentView.findViewById(R.id.videoplayer);
        }
        return this.parentView;
    }

    public void setPlayerHeight(int height) {
        // The cast needs the player's parent to be a RelativeLayout. The player fills the parent's
        // width and takes the given height in pixels.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSuperVideoPlayer.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = height;
        mSuperVideoPlayer.setLayoutParams(lp);
    }

    public void setUpVideo(String url, String thumbUrl, String videoTitle, boolean cacheWithPlay) {
        mSuperVideoPlayer.setUp(url, thumbUrl, videoTitle, cacheWithPlay);
    }
}
