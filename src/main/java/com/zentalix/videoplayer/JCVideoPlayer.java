/*
 * A thin subclass that exposes the base video player under this package with its two view
 * constructors, so layouts can name it here; all behaviour is inherited.
 */
package com.zentalix.videoplayer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 资讯详情用的视频播放控件，即com.evsanor.video.JCVideoPlayer(releaseAllVideos()停止所有播放)
 */
public class JCVideoPlayer extends com.evsanor.video.JCVideoPlayer {

    public JCVideoPlayer(Context context) {
        super(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
