/*
 * Pull-to-refresh container that builds its own header in code: a padded frame with a small
 * loading view in its center. A UI handler registered in the constructor drives that view from the
 * refresh life cycle. It starts the view when a refresh begins and stops it on completion or
 * reset. Every header position change is passed on as a pull ratio to an optional listener. The
 * handler reads the listener field on each change, so the listener can be set or replaced at any
 * time after construction.
 */
package com.evsanor.uimain.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrUIHandler;
import com.chanven.lib.cptr.indicator.PtrIndicator;
import com.evsanor.common.util.DisplayUtil;

/**
 * 带笑脸头部的下拉刷新布局，下拉过程中把头部的下拉比例交给IndicatorLastPercentListener
 */
public class YtSmileyPtrFrameLayout extends PtrFrameLayout {

    /**
     * Read on every position change; while null, the ratios are simply dropped.
     */
    private IndicatorLastPercentListener mIndicatorLastPercentListener;
    private final YtSmileyLoadingView mSmiley;

    /**
     * 下拉比例：0为收起，1为达到头部高度，继续下拉大于1
     */
    public interface IndicatorLastPercentListener {
        void onIndicatorLastPercent(float percent);
    }

    public YtSmileyPtrFrameLayout(Context context) {
        this(context, null);
    }

    public YtSmileyPtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YtSmileyPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FrameLayout header = new FrameLayout(context);
        // 15dp above and below a 20dp view gives header content 50dp tall (15 + 20 + 15).
        int padding = DisplayUtil.dp2px(15);
        header.setPadding(0, padding, 0, padding);
        mSmiley = new YtSmileyLoadingView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DisplayUtil.dp2px(20), DisplayUtil.dp2px(20));
        lp.gravity = Gravity.CENTER;
        header.addView(mSmiley, lp);
        // Replaces the library's header with the frame built above.
        setHeaderView(header);
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // Reset and completion both stop the loading view but pass different flags: false
                // here, true on completion.
                mSmiley.stop(false);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                mSmiley.start();
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                mSmiley.stop(true);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                           PtrIndicator ptrIndicator) {
                if (mIndicatorLastPercentListener != null) {
                    // Example: with 50dp of header content, pulling 25dp reports 0.5 and pulling
                    // 75dp reports 1.5.
                    mIndicatorLastPercentListener.onIndicatorLastPercent(ptrIndicator.getCurrentPercent());
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnIndicatorLastPercent(IndicatorLastPercentListener listener) {
        this.mIndicatorLastPercentListener = listener;
    }
}
