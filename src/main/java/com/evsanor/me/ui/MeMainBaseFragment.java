/*
 * Provides the scrolling shell of the personal screen. It has its own toolbar laid over a header
 * image, a header container that holds one swappable view, and a vertical content container that
 * subclasses fill through the add and remove helpers. onFindViewById binds every view, loads the
 * header bitmap and wires the back and message buttons. Only then does it install the refresh and
 * scroll listeners, which use those views. The pull listener and the scroll listener share mOffset
 * and mScrollY, so the header image's translation is always mOffset minus mScrollY; scrolling
 * fades in the toolbar background and swaps icon sets, while pulling down fades the title and
 * icons.
 */
package com.evsanor.me.ui;

import android.graphics.Bitmap;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.common.util.FileUtil;
import com.evsanor.me.R;
import com.evsanor.uimain.base.YtBaseFragment;
import com.evsanor.uimain.helper.AppResources;
import com.evsanor.uimain.helper.Navigator;

public class MeMainBaseFragment extends YtBaseFragment {
    protected RelativeLayout toolbar;// 顶部工具条
    protected TextView mTitle;//中间张 “我的”
    protected View mBottomDivider;//分割线
    protected ImageView mBackbtn, headerImage;//返回图标
    private ImageView tcpMessage;//消息图标
    protected LinearLayout headerParent;
    protected LinearLayout contentParent;//动态添加的内容存放的 parent
    protected TextView unReadAttention;//未读相关信息
    //下拉刷新相关控件
    private int mOffset = 0;
    /**
     * Last scroll position seen below the scroll threshold. It stops updating once scrolling
     * passes the threshold, so the header image keeps that offset while the dark toolbar is shown.
     */
    private int mScrollY = 0;
    /**
     * Assigned in initRefreshAndScroll, and protected so subclasses can attach their own refresh
     * listener once onFindViewById has run.
     */
    protected RefreshLayout mRefreshLayout;

    @Override
    public boolean isRemovedToolbar() {
        return true;               //移除模板中的toolbar
    }

    @Override
    public int getLayoutResId() {
        return R.layout.yt_me_main_fragment_layout;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();
        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mBottomDivider = findViewById(R.id.yt_divider);
        mBackbtn = (ImageView) findViewById(R.id.iv_backbtn);
        unReadAttention = (TextView) findViewById(R.id.zx_unread_attention);

        //背景图片设置获取
        headerImage = (ImageView) findViewById(R.id.yt_headerBg);
        // If the raw resource yields no bitmap, the ImageView keeps whatever the layout gives it.
        Bitmap bitmap = FileUtil.loadRawBitmap(getActivity(), R.raw.yt_me_header_background);
        if (bitmap != null) {
            headerImage.setImageBitmap(bitmap);
        }
        headerParent = (LinearLayout) findViewById(R.id.yt_meheader_parent);
        contentParent = (LinearLayout) findViewById(R.id.yt_mecontent_parent);

        //返回按钮的点击事件
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.fl_backbtn);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });
        tcpMessage = (ImageView) findViewById(R.id.iv_tcpMessage);
        tcpMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target fragment is named by a string, so renaming that class breaks this
                // only at run time.
                Navigator.supportBuilderFor(getActivity()).startFragment("com.evsanor.tcpmsg.ui.YtTcpMsgRecyclerFragment");
            }
        });
        // Must come after the views above are bound, because both listeners write to headerImage,
        // the toolbar, the title and the icons.
        initRefreshAndScroll();
    }

    /**
     * Only visibility changes and the number itself is never displayed: any count above zero shows
     * the marker, and zero or a negative count hides it.
     */
    public void setUnreadAttentionCount(int count){
        if(count>0){
            unReadAttention.setVisibility(View.VISIBLE);
        }else{
            unReadAttention.setVisibility(View.GONE);
        }
    }

    public void addHeaderView(View view) {
        //避免多次添加同样的view出问题
        View mCurrentRefreshView = headerParent.getChildAt(0);
        // Passing the view already in the first slot is a no-op, so a header shown again is not
        // removed and re-added; any other view replaces every current child.
        if (mCurrentRefreshView != view) {
            headerParent.removeAllViews();
            headerParent.addView(view);
        }
    }

    public void setHeaderHeightRatio(float ratio) {
        // A ratio of exactly 1 means wrap the header's content. Any other ratio sets a fixed
        // height of screen width times ratio, e.g. 0.35 on a 1080 px wide screen gives 378 px.
        if (ratio == 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerParent.setLayoutParams(layoutParams);
        } else {
            int height = (int) (DisplayUtil.getScreenWidth() * ratio);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            headerParent.setLayoutParams(layoutParams);
        }
    }

    public void addContentView(View view) {
        contentParent.addView(view);
    }

    public void addContentViewAt(View view, int index) {
        contentParent.addView(view, index);
    }

    /**
     * Returns null when index is outside the container's children, as ViewGroup.getChildAt does.
     */
    public View getContentViewAt(int index) {
        return contentParent.getChildAt(index);
    }

    public void removeContentView(View view) {
        contentParent.removeView(view);
    }


    private void initRefreshAndScroll() {
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            // Reference height of 56 dp against which the pull offset fades the toolbar controls.
            private int headerHeight = DensityUtil.dp2px(56);

            @Override
            public void onHeaderPulling(RefreshHeader refreshLayout, float percent, int offset, int headerViewHeight, int extendHeight) {
                // Halving the pull offset moves the header image at half the pull distance. The
                // current scroll is subtracted so both listeners agree on the image's position.
                mOffset = offset / 2;
                headerImage.setTranslationY(mOffset - mScrollY);
                //利用下拉偏移量更改工具条控件的透明度
                float ratio = (headerHeight / 2 - mOffset) * 1.0f / headerHeight;
                setToolbarAlpha(ratio);
                Log.d("onScrollChange", "onHeaderPulling : " + ratio);
            }

            @Override
            public void onHeaderReleasing(RefreshHeader refreshLayout, float percent, int offset, int headerViewHeight, int extendHeight) {
                mOffset = offset / 2;
                headerImage.setTranslationY(mOffset - mScrollY);
                // Full opacity is restored only once the header is back at zero; intermediate
                // release frames keep the last alpha set while pulling.
                if (mOffset == 0) {
                    setToolbarAlpha(1);
                }
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            //color 值忽略alpha 值
            private int color = 0xfbfbfb;
            // Scroll distance of 100 dp over which the toolbar background fades from transparent
            // to opaque.
            private int scrollThreshold = DensityUtil.dp2px(100);

            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.d("onScrollChange", "scrollY : " + scrollY);
                // Below the threshold the clamps leave scrollY unchanged and alpha scales
                // linearly. With a 300 px threshold, scrollY 150 gives 255*150/300 = 127 in
                // integer math, so the background becomes 0x7FFBFBFB.
                if (scrollY < scrollThreshold) {
                    scrollY = Math.min(scrollThreshold, scrollY);
                    mScrollY = scrollY > scrollThreshold ? scrollThreshold : scrollY;
                    //顶部渐变
                    int alpha = 255 * mScrollY / scrollThreshold;
                    toolbar.setBackgroundColor((alpha << 24) | color);
                    headerImage.setTranslationY(mOffset - mScrollY);
                }

                // At or past the threshold the dark toolbar replaces the faded background with an
                // opaque resource color, and mScrollY and the header translation stay as they
                // were.
                if (scrollY >= scrollThreshold) {
                    showDarkToolbar();
                } else {
                    scrollY = Math.min(scrollThreshold, scrollY);
                    mScrollY = scrollY > scrollThreshold ? scrollThreshold : scrollY;
                    //顶部渐变
                    int alpha = 255 * mScrollY / scrollThreshold;
                    toolbar.setBackgroundColor((alpha << 24) | color);
                    headerImage.setTranslationY(mOffset - mScrollY);
                    // Half the threshold is where the icons and title turn black and the divider
                    // appears. With a 300 px threshold, scrollY 150 switches to the semi-dark set
                    // and 149 keeps the white set.
                    if (scrollY >= (scrollThreshold / 2)) {
                        //渐变
                        showSemiDarkToolbar();
                    } else {
                        showLightToolbar();
                    }
                }
            }
        });
    }

    /**
     * Fades only the title and both icons; scrolling drives the toolbar background separately.
     */
    private void setToolbarAlpha(float alpha) {
        mTitle.setAlpha(alpha);
        mBackbtn.setAlpha(alpha);
        tcpMessage.setAlpha(alpha);
    }

    /**
     * Unlike the semi-dark state, sets an opaque background color that overrides the scroll fade.
     */
    protected void showDarkToolbar() {
        mBottomDivider.setVisibility(View.VISIBLE);
        mBackbtn.setImageResource(R.drawable.yt_me_toolbar_black_back_icon);
        final int toolbarColor = AppResources.getColor(R.color.toolbar_bg);
        toolbar.setBackgroundColor(toolbarColor);
        tcpMessage.setImageResource(R.drawable.yt_me_xxzx_black);
        mTitle.setTextColor(0xff000000);
    }

    /**
     * Same icons, divider and black title as the dark state, but leaves the background to the
     * scroll fade.
     */
    protected void showSemiDarkToolbar() {
        mBottomDivider.setVisibility(View.VISIBLE);
        mBackbtn.setImageResource(R.drawable.yt_me_toolbar_black_back_icon);
        tcpMessage.setImageResource(R.drawable.yt_me_xxzx_black);
        mTitle.setTextColor(0xff000000);
    }

    /**
     * White icons and title with no divider, used near the top where the background is mostly
     * transparent.
     */
    protected void showLightToolbar() {
        mBottomDivider.setVisibility(View.GONE);
        mBackbtn.setImageResource(R.drawable.yt_me_toolbar_back_icon);
        tcpMessage.setImageResource(R.drawable.yt_me_xxzx_white);
        mTitle.setTextColor(0xffffffff);
    }

}
