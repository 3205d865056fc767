/*
 * Provides a fragment base with the toolbar removed and a fixed layout holding a title bar, a
 * pull-to-refresh frame and a vertical RecyclerView. The title bar's background alpha follows the
 * total scroll distance, reaching full at 250dp. The whole title bar fades out as the refresh
 * indicator is pulled. Each scroll event also calls one of the subclass hooks onTitleTransparent,
 * onTitleHalfOpaque or onTitleOpaque, then onScrollEdgeChanged. Subclasses supply the title color
 * and may override these hooks; the views exist only after onFindViewById has run.
 */
package com.evsanor.uimain.base;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.evsanor.common.util.DisplayUtil;
import com.evsanor.uimain.R;
import com.evsanor.uimain.widget.refresh.YtSmileyPtrFrameLayout;

/**
 * 如果不用ToolBar布局进行开发，需要自定义也可继承该Base进行开发。
 * 例如：首页那种TitleBar可随RecycleView滑动渐变色
 */
public abstract class YtTransTitleFragment extends YtBaseFragment {

    protected RecyclerView mRecyclerView;

    protected YtSmileyPtrFrameLayout mRefreshLayout;

    protected View mBottomDivider;

    /**
     * Clamped scroll distance written by the listener, from 0 up to maxHeight.
     */
    private int mScrollY = 0;
    /**
     * Running sum of negated dy since the listener was added; scrolling content down by 30 px
     * twice gives -60, and returning to the start gives 0 again.
     */
    private int totalDy = 0;

    @Override
    public boolean isRemovedToolbar() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.evsanor_uimain_transtitle_layout;
    }

    /**
     * 返回标题栏背景颜色资源，其透明度随滚动变化
     */
    public abstract int getTitleColorResId();

    @Override
    public void onFindViewById() {
        super.onFindViewById();
        final RelativeLayout rl_titlebar = findViewById(R.id.rl_titlebar);
        mBottomDivider = findViewById(R.id.yt_divider);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnIndicatorLastPercent(new YtSmileyPtrFrameLayout.IndicatorLastPercentListener() {
            @Override
            public void onIndicatorLastPercent(float percent) {
                // Example: a percent of 0.4 gives alpha 0.6; a percent of 1 or more hides the
                // title bar completely.
                rl_titlebar.setAlpha(1-Math.min(percent, 1));
            }
        });
        mRecyclerView = findViewById(R.id.home_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int maxHeight = DisplayUtil.dp2px(250);
            // Masks off the resource's own alpha so only RGB remains; the scroll-derived alpha is
            // ORed into the top byte on each event.
            private int color = ContextCompat.getColor(getActivity().getApplicationContext(), getTitleColorResId()) & 0x00ffffff;
            private int lastScrollY = 0;//滚动完毕后需要的参数

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                Log.d("mRecyclerView", "mRecyclerView addOnScrollListener newState: " + newState);
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                totalDy = totalDy - dy;
                int scrollY = Math.abs(totalDy);
                Log.d("mRecyclerView", "mRecyclerView addOnScrollListener dx: " + dx
                                    + ",dy:" + dy + ",totalDy:" + totalDy);

                // The branch is chosen from the previous event's distance, so the opaque hook
                // starts one event after maxHeight is reached, and while it holds the background
                // color is not recalculated.
                if (lastScrollY >= maxHeight) {//达到OpaqueMax时候，不再计算alpha
                    onTitleOpaque();
                } else {//没达到完全时需实时计算滑动到什么位置
                    scrollY = Math.min(maxHeight, scrollY);
                    mScrollY = (scrollY > maxHeight ? maxHeight : scrollY);
                    // Example: with maxHeight 500 px and scrollY 250, alpha is 250*255/500 = 127,
                    // so the color gets 0x7F in its alpha byte.
                    int alpha = mScrollY * 255 / maxHeight;
                    rl_titlebar.setBackgroundColor((alpha << 24) | color);//计算标题的透明度

                    // At half of maxHeight or more the title counts as half opaque; below that it
                    // counts as transparent.
                    if (lastScrollY >= maxHeight / 2) {
                        onTitleHalfOpaque();
                    } else {
                        onTitleTransparent();
                    }
                }

                //取到顶部或者底部
                onScrollEdgeChanged(getScrollEdge(mRecyclerView, totalDy));
                lastScrollY = scrollY;
            }
        });
    }

    /**
     * 判断是否滑动到顶部或底部
     */
    public int getScrollEdge(RecyclerView recyclerView, int dy) {
        if (recyclerView == null) {
            return 0;
        }
        // The caller passes the running totalDy, not one event's dy, so 1 means the offset is back
        // where it started; -1 means visible extent plus offset reaches the full range, that is
        // the bottom; a null view gives 0.
        if (dy == 0) {
            return 1;
        } else if ((recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset())
                >= recyclerView.computeVerticalScrollRange()) {
            return -1;
        }
        return 0;
    }

    /**
     * 滑动达到拐点回调
     * @param scrollEdge -1为滑动到底部,0为未到边缘,1为滑动到顶部
     */
    protected void onScrollEdgeChanged(int scrollEdge) {
    }

    protected void onTitleTransparent() {

    }

    protected void onTitleHalfOpaque() {

    }

    protected void onTitleOpaque() {

    }

}
