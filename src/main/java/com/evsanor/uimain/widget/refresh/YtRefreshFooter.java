/*
 * A load-more footer for SmartRefreshLayout, built as a centred row of a small progress bar and a
 * status text, styled from ClassicsFooter attributes. The layout drives it through callbacks:
 * onStateChanged swaps the prompt text, onStartAnimator shows and spins the bar, and onFinish
 * stops it, shows the success or failure text and returns the delay before the footer closes. In
 * FixedBehind style, reaching ReleaseToLoad copies the footer background onto the whole layout and
 * stores a runnable that puts the old one back when the state returns to None. The
 * mLoadmoreFinished flag gates the animator, finish and state callbacks.
 */
package com.evsanor.uimain.widget.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.evsanor.uimain.R;

/**
 * 实现自定下拉上拉
 */
public class YtRefreshFooter extends LinearLayout implements RefreshFooter {

    /**
     * Kept so the callbacks can look up string resources.
     */
    private Context mContext;
    private TextView mBottomText;
    private ProgressBar mProgressBar;
    private ProgressDrawable mProgressDrawable;

    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    /**
     * While true, onStartAnimator and onStateChanged leave the views unchanged and onFinish
     * returns 0 at once.
     */
    private boolean mLoadmoreFinished = false;
    /**
     * Restores the layout background replaced by applyFixedBackground; it is set only on
     * ReleaseToLoad and is run and cleared on the next None.
     */
    private Runnable restoreRunable;

    public YtRefreshFooter(Context context) {
        this(context, null);
    }
    public YtRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YtRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * 初始化Footer视图
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        final DensityUtil density = new DensityUtil();

        setGravity(Gravity.CENTER);
        // Keeps the footer at least 30dp tall.
        setMinimumHeight(density.dip2px(30));

        mProgressBar = new ProgressBar(context);
        final LayoutParams lpProgress = new LayoutParams(density.dip2px(18), density.dip2px(18));
        lpProgress.rightMargin = density.dip2px(10);
        this.addView(mProgressBar, lpProgress);

        // Passing the footer's attrs and defStyleAttr lets the TextView read its own attributes
        // from the same XML tag; the color and size set next override them.
        mBottomText = new TextView(context, attrs, defStyleAttr);
        mBottomText.setTextColor(0xff666666);
        mBottomText.setTextSize(14);
        mBottomText.setText(context.getString(R.string.refresh_footer_pullup));

        this.addView(mBottomText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The bar appears only once loading starts; in the layout editor it is left visible as a
        // preview.
        if (!isInEditMode()) {
            mProgressBar.setVisibility(GONE);
        }

        // A custom srlDrawableProgress replaces the spinner; otherwise a grey ProgressDrawable is
        // built and stored, and whether mProgressDrawable is null later decides between start/stop
        // and a rotation animation.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);
        if (ta.hasValue(R.styleable.ClassicsFooter_srlDrawableProgress)) {
            mProgressBar.setIndeterminateDrawable(ta.getDrawable(R.styleable.ClassicsFooter_srlDrawableProgress));
        } else {
            mProgressDrawable = new ProgressDrawable();
            mProgressDrawable.setColor(0xff666666);
            mProgressBar.setIndeterminateDrawable(mProgressDrawable);
        }
        // The attribute is used as an index into SpinnerStyle.values(), so it must be a valid ordinal.
        // Without it the style stays Translate.
        mSpinnerStyle = SpinnerStyle.values()[ta.getInt(R.styleable.ClassicsFooter_srlClassicsSpinnerStyle, mSpinnerStyle.ordinal())];
        // Zero means unset, so only supplied colors reach setPrimaryColors: primary alone takes
        // the one-argument path, and accent alone passes 0 as the background.
        int primaryColor = ta.getColor(R.styleable.ClassicsFooter_srlPrimaryColor, 0);
        int accentColor = ta.getColor(R.styleable.ClassicsFooter_srlAccentColor, 0);
        if (primaryColor != 0) {
            if (accentColor != 0) {
                setPrimaryColors(primaryColor, accentColor);
            } else {
                setPrimaryColors(primaryColor);
            }
        } else if (accentColor != 0) {
            setPrimaryColors(0, accentColor);
        }
        ta.recycle();
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int footerHeight) {
    }

    @Override
    public void onPullingUp(float percent, int offset, int footerHeight, int maxDragHeight) {
    }

    @Override
    public void onPullReleasing(float percent, int offset, int footerHeight, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        // The built-in drawable runs its own animation; a custom drawable is spun by rotating the
        // bar to 36000 degrees over 100000 ms, which is 100 turns at one per second.
        if (!mLoadmoreFinished) {
            mProgressBar.setVisibility(VISIBLE);
            if (mProgressDrawable != null) {
                mProgressDrawable.start();
            } else {
                mProgressBar.animate().rotation(36000f).setDuration(100000);
            }
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The returned value is the delay in ms the layout waits before closing the footer: 0 when
        // loading is flagged finished, otherwise 500 so the result text stays visible.
        if (mLoadmoreFinished) {
            return 0;
        }
        if (mProgressDrawable != null) {
            mProgressDrawable.stop();
        } else {
            // Turns a custom drawable back to 0 degrees over 300 ms, ending the long rotation
            // started in onStartAnimator.
            mProgressBar.animate().rotation(0).setDuration(300);
        }
        mProgressBar.setVisibility(GONE);
        if (success) {
            mBottomText.setText(mContext.getString(R.string.refresh_footer_finish));
        } else {
            mBottomText.setText(mContext.getString(R.string.refresh_footer_failed));
        }
        return 500;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // With two or more colors the first is the background and the second colors the text and
        // built-in spinner. With one color it is the background, and content turns grey when it
        // equals -1 (opaque white, 0xffffffff) or white for any other color. A custom progress
        // drawable is never recolored.
        if (colors.length > 1) {
            setBackgroundColor(colors[0]);
            mBottomText.setTextColor(colors[1]);
            if (mProgressDrawable != null) {
                mProgressDrawable.setColor(colors[1]);
            }
        } else if (colors.length > 0) {
            setBackgroundColor(colors[0]);
            if (colors[0] == -1) {
                mBottomText.setTextColor(0xff666666);
                if (mProgressDrawable != null) {
                    mProgressDrawable.setColor(0xff666666);
                }
            } else {
                mBottomText.setTextColor(0xffffffff);
                if (mProgressDrawable != null) {
                    mProgressDrawable.setColor(0xffffffff);
                }
            }
        }
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        if (!mLoadmoreFinished) {
            // None has no break, so it restores any swapped background and then also resets the
            // text to the pull-up prompt, like PullToUpLoad. States not listed leave the text
            // unchanged.
            switch (newState) {
                case None:
                    runRestoreRunnable();
                case PullToUpLoad:
                    mBottomText.setText(mContext.getString(R.string.refresh_footer_pullup));
                    break;
                case Loading:
                    mBottomText.setText(mContext.getString(R.string.refresh_footer_loading));
                    break;
                case ReleaseToLoad:
                    mBottomText.setText(mContext.getString(R.string.refresh_footer_release));
                    // Has an effect only in FixedBehind style.
                    applyFixedBackground(layout);
                    break;
            }
        }
    }

    /**
     * Clearing the field after running lets the next ReleaseToLoad capture the background again.
     */
    private void runRestoreRunnable() {
        if (restoreRunable != null) {
            restoreRunable.run();
            restoreRunable = null;
        }
    }

    private void applyFixedBackground(RefreshLayout layout) {
        // The null check stops a second ReleaseToLoad before None from recording the already
        // swapped footer background as the one to restore.
        if (restoreRunable == null && mSpinnerStyle == SpinnerStyle.FixedBehind) {
            // Captured before the swap so the runnable can put the original back.
            final Drawable restoreDrawable = layout.getLayout().getBackground();
            restoreRunable = new Runnable() {
                @Override
                public void run() {
                    layout.getLayout().setBackgroundDrawable(restoreDrawable);
                }
            };
            layout.getLayout().setBackgroundDrawable(getBackground());
        }
    }
}
