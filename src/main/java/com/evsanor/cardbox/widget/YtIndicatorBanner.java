package com.evsanor.cardbox.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evsanor.common.util.DisplayUtil;
import com.flyco.banner.anim.select.ZoomInEnter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播条：每页由子类的onCreateItemView创建，底部一排指示点，选中的点播放setSelectAnimClass给的动画。
 * 可按setPeriod(秒)自动翻页，手指按住时暂停；点击某页交给OnItemClickListener(位置, 该页数据)。
 * 设置均可链式调用，最后startScroll()生效。
 */
public abstract class YtIndicatorBanner<E, T extends YtIndicatorBanner<E, T>> extends RelativeLayout {
    private static final int INDICATOR_SELECT_COLOR = 0xFFFFFFFF;
    private static final int INDICATOR_UNSELECT_COLOR = 0x88FFFFFF;

    protected Context mContext;
    protected List<E> mDatas = new ArrayList<>();

    private ViewPager mViewPager;
    private LinearLayout mIndicatorContainer;
    private List<View> mIndicators = new ArrayList<>();
    private Class<? extends ZoomInEnter> mSelectAnimClass;
    private long mPeriodSeconds = 5;
    private boolean mAutoScrollEnable = true;
    private boolean mScrolling;
    private OnItemClickListener mOnItemClickListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (mDatas.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
            }
            scheduleNext();
        }
    };

    /**
     * 点击某一页：位置和该页的数据
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Object data);
    }

    public YtIndicatorBanner(Context context) {
        this(context, null);
    }

    public YtIndicatorBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YtIndicatorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });

        mIndicatorContainer = new LinearLayout(context);
        mIndicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorContainer.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorParams.bottomMargin = DisplayUtil.dp2px(8);
        addView(mIndicatorContainer, indicatorParams);
    }

    /**
     * 创建第position页的View
     */
    public abstract View onCreateItemView(int position);

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /**
     * 指示点选中时播放的动画
     */
    public T setSelectAnimClass(Class<? extends ZoomInEnter> selectAnimClass) {
        mSelectAnimClass = selectAnimClass;
        return self();
    }

    /**
     * 自动翻页间隔(秒)
     */
    public T setPeriod(long periodSeconds) {
        mPeriodSeconds = periodSeconds;
        return self();
    }

    public T setSource(List<E> datas) {
        mDatas = datas == null ? new ArrayList<E>() : datas;
        return self();
    }

    public T setAutoScrollEnable(boolean autoScrollEnable) {
        mAutoScrollEnable = autoScrollEnable;
        return self();
    }

    public T setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return self();
    }

    /**
     * 按当前数据建好各页和指示点，需要时开始自动翻页
     */
    public void startScroll() {
        mViewPager.setAdapter(new BannerAdapter());
        mIndicatorContainer.removeAllViews();
        mIndicators.clear();
        int size = DisplayUtil.dp2px(6);
        for (int i = 0; i < mDatas.size() && mDatas.size() > 1; i++) {
            View dot = new View(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            mIndicatorContainer.addView(dot, lp);
            mIndicators.add(dot);
        }
        selectIndicator(0);
        stopScroll();
        if (mAutoScrollEnable && mDatas.size() > 1) {
            mScrolling = true;
            scheduleNext();
        }
    }

    private void scheduleNext() {
        mHandler.removeCallbacks(mScrollTask);
        if (mScrolling) {
            mHandler.postDelayed(mScrollTask, Math.max(1, mPeriodSeconds) * 1000);
        }
    }

    private void stopScroll() {
        mScrolling = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < mIndicators.size(); i++) {
            View dot = mIndicators.get(i);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == position ? INDICATOR_SELECT_COLOR : INDICATOR_UNSELECT_COLOR);
            dot.setBackgroundDrawable(drawable);
            if (i == position && mSelectAnimClass != null) {
                try {
                    mSelectAnimClass.newInstance().playOn(dot);
                } catch (InstantiationException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAutoScrollEnable && mDatas.size() > 1) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mHandler.removeCallbacks(mScrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                scheduleNext();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScrollEnable && mDatas.size() > 1 && mViewPager.getAdapter() != null) {
            mScrolling = true;
            scheduleNext();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = onCreateItemView(position);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null && position < mDatas.size()) {
                        mOnItemClickListener.onItemClick(position, mDatas.get(position));
                    }
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
