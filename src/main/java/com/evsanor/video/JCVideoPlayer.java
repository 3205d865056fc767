/*
 * Self-contained video view that stacks a surface, a cover image, a title and a play glyph in one
 * frame. A four-state machine (normal, preparing, playing, paused) decides which overlays are
 * visible. Taps move through the states and call the shared VideoManager, which reports back
 * through the Listener methods that advance the state. Playback needs both a tap and a ready
 * surface, and whichever arrives second starts preparation. Losing the surface outside the normal
 * state releases the shared player. Because VideoManager serves one listener at a time, preparing
 * in one player sends onCompletion to a different player that held it.
 */
package com.evsanor.video;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

/**
 * 视频播放控件：未播放时显示封面、标题和播放按钮，点击后用VideoManager在自己的画面上播放，
 * 再点暂停/继续；同一时间只有一个控件在播放。
 */
public class JCVideoPlayer extends FrameLayout implements VideoManager.Listener, SurfaceHolder.Callback {
    /**
     * Transitions: a tap moves normal to preparing, onPrepared moves preparing to playing, taps
     * toggle playing and paused, and completion, error or release return any state to normal.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    private ResizeSurfaceView mSurfaceView;
    private ImageView mThumbView;
    private TextView mTitleView;
    private TextView mStartView;

    private String mUrl;
    private int mState = STATE_NORMAL;
    /**
     * Set when the surface is created or changed and cleared when it is destroyed. onPlayerClick
     * prepares only while it is true; otherwise surfaceCreated starts the deferred preparation.
     */
    private boolean mSurfaceReady;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mSurfaceView = new ResizeSurfaceView(context, null);
        mSurfaceView.getHolder().addCallback(this);
        // Added first so the later children draw over it; it is wrap_content and centered, so the
        // surface keeps its own measured size.
        addView(mSurfaceView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mThumbView = new ImageView(context);
        mThumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Fills the frame and covers the surface while the state is normal.
        addView(mThumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        mTitleView.setPadding(padding, padding, padding, padding);
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartView = new TextView(context);
        mStartView.setTextColor(Color.WHITE);
        mStartView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        mStartView.setGravity(Gravity.CENTER);
        mStartView.setText("▶");
        addView(mStartView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // The whole frame is the click target, not only the play glyph.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayerClick();
            }
        });
        // Applies the normal-state visibility before any setUp call.
        updateViews();
    }

    /**
     * 设置视频：地址、封面图地址、标题；cacheWithPlay为是否边播边缓存：这里都直接播放网络流
     */
    public void setUp(String url, String thumbUrl, String title, boolean cacheWithPlay) {
        // Re-binding a view that is not idle first releases whatever the shared player holds. That
        // release sends onCompletion to the current owner.
        if (mState != STATE_NORMAL) {
            VideoManager.instance().releaseAll();
        }
        mUrl = url;
        mTitleView.setText(title);
        // A null or empty thumbnail url leaves the previously loaded image in place.
        if (!TextUtils.isEmpty(thumbUrl)) {
            Glide.with(getContext()).load(thumbUrl).centerCrop().into(mThumbView);
        }
        // Forced to normal even when the release above has already reset it through onCompletion.
        mState = STATE_NORMAL;
        updateViews();
    }

    /**
     * 停止所有正在播放的视频(如页面onPause时)
     */
    public static void releaseAllVideos() {
        VideoManager.instance().releaseAll();
    }

    private void onPlayerClick() {
        // Before setUp supplies a url, taps do nothing.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        switch (mState) {
            case STATE_NORMAL:
                mState = STATE_PREPARING;
                updateViews();
                // Without a surface the state stays preparing, and surfaceCreated calls prepare
                // once the surface exists.
                if (mSurfaceReady) {
                    VideoManager.instance().prepare(mUrl, mSurfaceView.getHolder(), this);
                }
                break;
            case STATE_PLAYING:
                VideoManager.instance().pause();
                mState = STATE_PAUSE;
                updateViews();
                break;
            case STATE_PAUSE:
                VideoManager.instance().resume();
                mState = STATE_PLAYING;
                updateViews();
                break;
            // Taps while preparing are ignored.
            default:
                break;
        }
    }

    /**
     * Normal shows cover, title and play glyph; preparing and playing show none of them; paused
     * shows the title and play glyph over the frozen video.
     */
    private void updateViews() {
        boolean showCover = mState == STATE_NORMAL;
        mThumbView.setVisibility(showCover ? VISIBLE : GONE);
        mTitleView.setVisibility(showCover || mState == STATE_PAUSE ? VISIBLE : GONE);
        mStartView.setVisibility(mState == STATE_PLAYING || mState == STATE_PREPARING ? GONE : VISIBLE);
    }

    @Override
    public void onPrepared() {
        mState = STATE_PLAYING;
        updateViews();
    }

    @Override
    public void onCompletion() {
        mState = STATE_NORMAL;
        updateViews();
    }

    @Override
    public void onError(int what, int extra) {
        // VideoManager has already released the player before calling this.
        mState = STATE_NORMAL;
        updateViews();
        // Only the what code appears in the message; extra is not shown.
        Toast.makeText(getContext(), "视频播放失败(" + what + ")", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVideoSizeChanged() {
        // VideoManager has just stored the new video size, so the surface is laid out again.
        mSurfaceView.requestLayout();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        // Completes a start that onPlayerClick deferred because the surface was missing.
        if (mState == STATE_PREPARING) {
            VideoManager.instance().prepare(mUrl, holder, this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        // Releasing sends onCompletion to the current owner, which returns it to normal.
        if (mState != STATE_NORMAL) {
            VideoManager.instance().releaseAll();
        }
    }
}
