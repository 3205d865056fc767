/*
 * Abstract PagerAdapter whose pages are KdsBaseBaseView instances used directly as page keys,
 * which is why isViewFromObject compares by identity. It tracks the primary page and moves
 * pause/resume between pages. KdsViewPager reads that page through getPrimaryItem.
 */
package com.kdslibs.ui.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * KdsViewPager的适配器：每页是一个KdsBaseBaseView。
 * 当前页变化时对离开的页调用onPause、对新的当前页调用onResume。
 */
public abstract class KdsPagerAdapter extends PagerAdapter {
    protected Context mContext;
    private KdsBaseBaseView mPrimaryItem;

    public KdsPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public abstract KdsBaseBaseView instantiateItem(ViewGroup container, int position);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 页面只从容器中移除，由创建它的页面决定是否复用
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls setPrimaryItem repeatedly for the same page, so the identity check fires
        // onPause/onResume only on a real change, e.g. swiping from 0 to 1 pauses page 0, then
        // resumes page 1.
        if (object != mPrimaryItem) {
            if (mPrimaryItem != null) {
                mPrimaryItem.onPause();
            }
            mPrimaryItem = (KdsBaseBaseView) object;
            if (mPrimaryItem != null) {
                mPrimaryItem.onResume();
            }
        }
    }

    /**
     * 当前显示的页
     */
    public KdsBaseBaseView getPrimaryItem() {
        return mPrimaryItem;
    }
}
