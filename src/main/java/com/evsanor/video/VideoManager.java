/*
 * Lazily created, process-wide holder of at most one MediaPlayer and the one Listener that owns
 * it. prepare tears down the previous player and tells a different previous owner that it
 * completed. It then builds a fresh player that prepares asynchronously and starts itself when
 * ready. Player callbacks are relayed to the current owner; on errors the player is released
 * before the owner is told. The last reported video size is kept in public fields and reset to
 * zero on every release.
 */
package com.evsanor.video;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 全局唯一的播放器：同一时间只播放一个视频，播放的视频尺寸供ResizeSurfaceView按比例缩放
 */
public class VideoManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {

    private static VideoManager sInstance;

    /**
     * Zero until the player reports a size, and zero again after release.
     */
    public int currentVideoWidth = 0;
    public int currentVideoHeight = 0;

    private MediaPlayer mMediaPlayer;
    private Listener mListener;

    /**
     * 播放状态回调，当前占用播放器的JCVideoPlayer实现
     */
    public interface Listener {
        void onPrepared();

        void onCompletion();

        void onError(int what, int extra);

        void onVideoSizeChanged();
    }

    /**
     * Synchronized so that lazy creation yields a single instance across threads.
     */
    public static synchronized VideoManager instance() {
        if (sInstance == null) {
            sInstance = new VideoManager();
        }
        return sInstance;
    }

    private VideoManager() {
    }

    /**
     * 停止正在播放的视频，在holder上准备播放url
     */
    public void prepare(String url, SurfaceHolder holder, Listener listener) {
        // The owner is captured before release clears it, so that it can be told it lost the
        // player. The same listener preparing again is not notified.
        Listener oldListener = mListener;
        release();
        if (oldListener != null && oldListener != listener) {
            oldListener.onCompletion();
        }
        mListener = listener;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setScreenOnWhilePlaying(true);
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.setDisplay(holder);
            // Asynchronous; playback begins in onPrepared.
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
            // Setup failures take the same path as player errors: release, then the owner's
            // onError with MEDIA_ERROR_UNKNOWN and extra 0.
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * True only when the given listener owns the player and the player is playing.
     */
    public boolean isPlaying(Listener listener) {
        return mMediaPlayer != null && mListener == listener && mMediaPlayer.isPlaying();
    }

    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void resume() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    /**
     * 释放播放器
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Drops the owner and size even when no player existed, so a later callback reaches no
        // listener.
        mListener = null;
        currentVideoWidth = 0;
        currentVideoHeight = 0;
    }

    /**
     * 停止播放并通知占用播放器的视图
     */
    public void releaseAll() {
        // The owner is notified after release, so inside onCompletion the manager already holds no
        // player.
        Listener listener = mListener;
        release();
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts playback as soon as preparation finishes, before the owner hears about it.
        mp.start();
        if (mListener != null) {
            mListener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mListener != null) {
            mListener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Listener listener = mListener;
        // Releases first so the owner sees an empty manager. Returning true marks the error as
        // handled, so MediaPlayer does not also call onCompletion.
        release();
        if (listener != null) {
            listener.onError(what, extra);
        }
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Stored for ResizeSurfaceView before the owner requests a new layout.
        currentVideoWidth = width;
        currentVideoHeight = height;
        if (mListener != null) {
            mListener.onVideoSizeChanged();
        }
    }
}
