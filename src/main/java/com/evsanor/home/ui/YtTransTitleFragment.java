/*
 * Hosts a vertical RecyclerView inside a pull-to-refresh layout. The title bar background fades in
 * as the list scrolls away from the top, and the whole bar fades out as the refresh indicator is
 * pulled. onScrolled keeps a running distance in totalDy and maps it to an alpha over a 200dp
 * threshold. It reports title state and scroll edge through empty protected hooks that subclasses
 * override. Subclasses can also change the bar color through getToolbarBackgroundColor.
 */
package com.evsanor.home.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.evsanor.home.R;
import com.evsanor.uimain.widget.refresh.YtSmileyPtrFrameLayout;

/**
 * 类描述: 逐渐透明标题效果
 */

public class YtTransTitleFragment extends BaseSherlockFragment {

    protected RecyclerView mRecyclerView;
    protected YtSmileyPtrFrameLayout mRefreshLayout;
    protected View mBottomDivider;
    //透明度累计
    private int mScrollY = 0;
    //总滚动距离
    private int totalDy = 0;

    /**
     * Returns a color resource id, not a color value; the scroll listener resolves it once when it
     * is built in onViewCreated.
     */
    public int getToolbarBackgroundColor() {
        return R.color.yt_home_toolbar_background;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yt_home_transtitle_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final RelativeLayout rl_titlebar = (RelativeLayout) view.findViewById(R.id.rl_titlebar);

        mBottomDivider = view.findViewById(R.id.yt_divider);
        mRefreshLayout = (YtSmileyPtrFrameLayout) view.findViewById(com.evsanor.uimain.R.id.refreshLayout);
        mRefreshLayout.setOnIndicatorLastPercent(new YtSmileyPtrFrameLayout.IndicatorLastPercentListener() {
            @Override
            public void onIndicatorLastPercent(float value) {
                // A pull percent of 0 keeps the bar opaque, and 1 or more makes it fully
                // transparent; for example, 0.4 gives alpha 0.6.
                rl_titlebar.setAlpha(1 - Math.min(value, 1));
            }

        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.home_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //记录上一个滚动距离
            private int lastScrollY = 0;
            //最大隐藏距离
            private int threshold = DensityUtil.dp2px(200);

            // Masking with 0x00ffffff drops the resource's own alpha byte so that onScrolled can
            // OR in its computed alpha.
            private int toolbarColor = ContextCompat.getColor(
                    getActivity().getApplicationContext(), getToolbarBackgroundColor()) & 0x00ffffff;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.d("mRecyclerView", "mRecyclerView addOnScrollListener newState: " + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when the content moves up, so totalDy goes negative as the user
                // scrolls down; abs turns it back into a distance from the top.
                totalDy -= dy;
                int scrollY = Math.abs(totalDy);
                Log.d("mRecyclerView", "mRecyclerView addOnScrollListener dx: " + dx + ",dy:" + dy + ",totalDy:" + totalDy);
                // The branch is chosen by the previous event's distance, so the bar reaches the
                // hidden path one event after crossing the threshold.
                if (lastScrollY >= threshold) {
                    //悬停在顶部
                    onTitleHidden();
                } else {
                    //滑动距离
                    scrollY = Math.min(threshold, scrollY);
                    // scrollY is already clamped on the line above, so mScrollY stays within 0 to
                    // threshold.
                    mScrollY = scrollY > threshold ? threshold : scrollY;
                    // Multiplying before dividing keeps integer precision; with a threshold of 600
                    // px and a distance of 150 px, alpha is 255*150/600 = 63.
                    int alpha = 255*mScrollY/threshold;
                    // Puts the alpha in the top byte over the masked RGB, so a distance of 0 gives
                    // a fully transparent background.
                    rl_titlebar.setBackgroundColor((alpha<<24) | toolbarColor);
                    // Below half the threshold counts as shown, and from half up to the threshold
                    // counts as fading.
                    if (lastScrollY < threshold / 2) {
                        onTitleShown();
                    } else {
                        onTitleFading();
                    }
                }
                // The edge is reported on every scroll event, not only when it changes.
                onScrollEdgeChanged(getScrollEdge(mRecyclerView,totalDy));
                // This holds the clamped value in the else branch but the raw distance on the
                // hidden path, so hiding continues until the distance drops below the threshold.
                lastScrollY = scrollY;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Sets an opaque window background each time the fragment resumes.
        setWindowBackgroundColor(0xFFF9F9F9);
    }

    //RecyclerView 滚动边界值：0中间，-1底部，1顶部。
    public int getScrollEdge(RecyclerView rv, int totalDy) {
        // A null view reports the middle. totalDy of 0 is tested first, so a list that fits on
        // screen reports top rather than bottom. The bottom test checks whether visible extent
        // plus offset reaches the total range.
        if (rv != null) {
            if (totalDy == 0)
                return 1;
            else if (rv.computeVerticalScrollExtent() + rv.computeVerticalScrollOffset() >= rv.computeVerticalScrollRange())
                return -1;
        }
        return 0;
    }

    /**
     * Receives the getScrollEdge value on every scroll event; it is empty here so that subclasses
     * can react.
     */
    protected void onScrollEdgeChanged(int edge) {
    }

    /**
     * Called while the previous distance is at or beyond the threshold; it is empty by default.
     */
    protected void onTitleHidden() {

    }

    /**
     * Called while the previous distance is below half the threshold; it is empty by default.
     */
    protected void onTitleShown() {

    }

    /**
     * Called while the previous distance is between half the threshold and the threshold; it is
     * empty by default.
     */
    protected void onTitleFading() {

    }

}
