/*
 * A pull-down header that shows a small YtSmileyLoadingView centred in a RelativeLayout and
 * colored from ClassicsHeader attributes. The layout drives it only through onStateChanged:
 * pulling down shows the smiley, Refreshing starts it, and None stops it. A listener hides the
 * smiley once its view reports the end of its completion animation. onFinish returns 0, so the
 * header adds no delay of its own after a refresh. The two color setters return this so calls can
 * be chained.
 */
package com.evsanor.uimain.widget.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.RequiresApi;
import android.support.annotation.Nullable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.evsanor.common.util.DensityUtil2;
import com.evsanor.uimain.R;

/**
 * 实现自定下拉上拉
 */
public class YtRefreshHeader extends RelativeLayout implements RefreshHeader {
    private Context mContext;
    /**
     * Created in initLayout, so it is non-null in every callback and setter.
     */
    private YtSmileyLoadingView mSmiley;
    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    public YtRefreshHeader(Context context) {
        this(context, null);
    }

    public YtRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YtRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both constructor chains end in initLayout, since the four-argument constructor does not
        // pass through this one.
        initLayout(context, attrs);
    }

    @RequiresApi(21)
    public YtRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context, attrs);
    }

    /**
     * 初始化Head视图
     */
    private void initLayout(Context context, AttributeSet attrs) {
        this.mContext = context;

        setMinimumHeight(DensityUtil2.dipToPx(mContext, 30));

        LinearLayout drawableParent = new LinearLayout(context);
        drawableParent.setId(android.R.id.widget_frame);
        drawableParent.setGravity(Gravity.CENTER_HORIZONTAL);
        drawableParent.setOrientation(LinearLayout.VERTICAL);
        mSmiley = new YtSmileyLoadingView(mContext);
        // When the completion animation ends the smiley becomes INVISIBLE, keeping its space,
        // until the next None or PullDownToRefresh shows it again.
        mSmiley.setOnAnimPerformCompletedListener(new YtSmileyLoadingView.OnAnimPerformCompletedListener() {
            @Override
            public void onAnimPerformCompleted() {
                mSmiley.setVisibility(View.INVISIBLE);
            }
        });
        // A 20dp by 20dp square for the smiley inside the vertical column.
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(DensityUtil2.dipToPx(mContext, 20), DensityUtil2.dipToPx(mContext, 20));
        drawableParent.addView(mSmiley, ivParams);

        LayoutParams drawableParentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        drawableParentParams.addRule(CENTER_IN_PARENT);
        addView(drawableParent, drawableParentParams);

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsHeader);
        // Must be a valid SpinnerStyle ordinal; defaults to Translate.
        mSpinnerStyle = SpinnerStyle.values()[ta.getInt(R.styleable.ClassicsHeader_srlClassicsSpinnerStyle, mSpinnerStyle.ordinal())];
        int primaryColor = ta.getColor(R.styleable.ClassicsHeader_srlPrimaryColor, 0);
        // Primary defaults to 0, which gives a transparent background, and accent to opaque black;
        // unlike the footer, both values are always applied.
        int accentColor = ta.getColor(R.styleable.ClassicsHeader_srlAccentColor, 0xff000000);
        ta.recycle();

        setHeaderBackgroundColor(primaryColor);
        setSmileyStrokeColor(accentColor);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int headHeight) {
    }

    @Override
    public void onPullingDown(float percent, int offset, int headHeight, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int headHeight, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 1) {
            // A bitmap background set elsewhere is kept, and only the stroke color changes.
            if (!(getBackground() instanceof BitmapDrawable)) {
                setBackgroundColor(colors[0]);
            }
            mSmiley.setStrokeColor(colors[1]);
        } else if (colors.length > 0) {
            if (!(getBackground() instanceof BitmapDrawable)) {
                setBackgroundColor(colors[0]);
            }
            // -1 is opaque white, so a white background gets a grey stroke and any other color a
            // white one.
            if (colors[0]==-1) {
                mSmiley.setStrokeColor(0xff666666);
            }else {
                mSmiley.setStrokeColor(0xffffffff);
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
        // None runs stop(false) and then falls through to show the smiley; Refreshing starts it.
        switch (newState) {
            case None:
                mSmiley.stop(false);
            case PullDownToRefresh:
                mSmiley.setVisibility(View.VISIBLE);
                break;
            case Refreshing:
                mSmiley.start();
                break;
        }
    }

    //<editor-fold desc="API">
    public YtRefreshHeader setHeaderBackgroundColor(int color) {
        this.setBackgroundColor(color);
        return this;
    }

    /**
     * Called once from initLayout with the accent color; it can be called again later to change
     * the stroke.
     */
    public YtRefreshHeader setSmileyStrokeColor(int color) {
        mSmiley.setStrokeColor(color);
        return this;
    }
    //</editor-fold>
}
