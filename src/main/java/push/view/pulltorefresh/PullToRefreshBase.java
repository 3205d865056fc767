/*
 * Stacks a header text view, a subclass-supplied content view and a footer text view vertically,
 * with header and footer starting at zero height. onInterceptTouchEvent claims a vertical drag
 * once it passes the touch slop and the subclass reports the content at its top (finger moving
 * down) or bottom (finger moving up). onTouchEvent then grows the header or footer by half the
 * finger travel and arms it once it is taller than the loading height. Releasing while armed holds
 * the bar at the loading height, marks it refreshing and calls the listener, and completeRefresh
 * or completeLoadMore collapses it again. While either side is refreshing, no new drag is
 * intercepted.
 */
package push.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import push.core.util.DensityUtil;

/**
 * 下拉刷新、上拉加载的容器: 头部、可刷新的内容View、尾部纵向排列，
 * 内容到顶时下拉出现头部，到底时上拉出现尾部，拉过头部(尾部)的高度后松开即开始刷新(加载)
 *
 * @param <T> 可刷新的内容View
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 刷新监听
     */
    public interface OnRefreshListener<V extends View> {

        /**
         * 下拉刷新
         */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /**
         * 上拉加载
         */
        void onPullUpToLoadMore(PullToRefreshBase<V> refreshView);
    }

    /**
     * Header and footer each move through these states: none is collapsed, pulling is shorter than
     * the loading height, release is taller so letting go starts work, and refreshing is held open
     * until completed.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    /**
     * 拉动距离与头部(尾部)高度变化的比例
     */
    private static final float OFFSET_RADIO = 2.0f;

    private T mRefreshableView;
    private TextView mHeaderView;
    private TextView mFooterView;
    private OnRefreshListener<T> mRefreshListener;

    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    /**
     * The header and footer states are kept apart, so a pull-up state never overwrites a pull-down
     * one; isRefreshing checks both.
     */
    private int mHeaderState = STATE_NONE;
    private int mFooterState = STATE_NONE;
    /**
     * When non-null, this is appended as a second line under the header's prompt.
     */
    private CharSequence mLastUpdatedLabel;

    /**
     * Both are read once in the constructor. mLoadingHeight is 60 dp in pixels, both the threshold
     * between pulling and release and the height held while refreshing.
     */
    private final int mTouchSlop;
    private final int mLoadingHeight;
    /**
     * The y position deltas are measured from. It is set on down and re-based on every move once
     * dragging, so onTouchEvent sees per-event increments.
     */
    private float mLastMotionY = -1;
    private boolean mIsBeingDragged;
    /**
     * Chooses which bar onTouchEvent resizes; it only has meaning while mIsBeingDragged is true.
     */
    private boolean mDraggingHeader;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical orientation is what stacks header, content and footer top to bottom.
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingHeight = DensityUtil.dpToPx(context, 60);

        // createRefreshableView runs inside this superclass constructor, before a subclass's own
        // field initialisers have run, so implementations must not depend on their instance
        // fields.
        mHeaderView = createLoadingView(context);
        mFooterView = createLoadingView(context);
        mRefreshableView = createRefreshableView(context);

        // Header and footer start at height 0 and the content has weight 1, so the content fills
        // whatever the two bars leave; growing a bar shrinks the content by the same amount.
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * 创建可刷新的内容View
     */
    protected abstract T createRefreshableView(Context context);

    /**
     * 内容是否已滚动到顶部
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * 内容是否已滚动到底部
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
        // A footer that is mid-load is left open here, to be collapsed by completeLoadMore.
        if (!pullLoadEnabled && mFooterState != STATE_REFRESHING) {
            setFooterHeight(0);
        }
    }

    /**
     * 设置头部显示的最后更新时间
     */
    public void setLastUpdatedLabel(CharSequence label) {
        mLastUpdatedLabel = label;
        // The header text is rebuilt at once, so the label is already set when the header next
        // opens.
        updateHeaderText();
    }

    /**
     * 开始刷新: 延迟delayMillis后显示刷新中的头部并回调onPullDownToRefresh
     *
     * @param smoothScroll 是否先显示头部(false时只回调)
     */
    public void startRefresh(final boolean smoothScroll, long delayMillis) {
        // This runs on the view's message queue after delayMillis. The state becomes refreshing
        // even when smoothScroll is false, which blocks drags and lets completeRefresh act.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mHeaderState = STATE_REFRESHING;
                if (smoothScroll) {
                    setHeaderHeight(mLoadingHeight);
                }
                updateHeaderText();
                if (mRefreshListener != null) {
                    mRefreshListener.onPullDownToRefresh(PullToRefreshBase.this);
                }
            }
        }, delayMillis);
    }

    /**
     * 下拉刷新结束，收起头部
     */
    public void completeRefresh() {
        // Only a refreshing header is collapsed, so a repeated call, or a call with no refresh
        // running, does nothing.
        if (mHeaderState == STATE_REFRESHING) {
            mHeaderState = STATE_NONE;
            setHeaderHeight(0);
            updateHeaderText();
        }
    }

    /**
     * 上拉加载结束，收起尾部
     */
    public void completeLoadMore() {
        if (mFooterState == STATE_REFRESHING) {
            mFooterState = STATE_NONE;
            setFooterHeight(0);
            updateFooterText();
        }
    }

    private boolean isRefreshing() {
        return mHeaderState == STATE_REFRESHING || mFooterState == STATE_REFRESHING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While either side refreshes, or both pulls are disabled, every touch stays with the
        // child views.
        if (isRefreshing() || (!mPullRefreshEnabled && !mPullLoadEnabled)) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mLastMotionY = event.getY();
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Before a drag starts, mLastMotionY still holds the down position, so the slop is
            // tested against total travel: with a slop of 8 px, moves of 5 px and then 4 px give a
            // delta of 9 on the second move.
            float deltaY = event.getY() - mLastMotionY;
            if (Math.abs(deltaY) > mTouchSlop) {
                // A move past the slop in a direction that is not allowed leaves mIsBeingDragged
                // false, and the child keeps scrolling.
                if (deltaY > 0 && mPullRefreshEnabled && isReadyForPullDown()) {
                    mIsBeingDragged = true;
                    mDraggingHeader = true;
                } else if (deltaY < 0 && mPullLoadEnabled && isReadyForPullUp()) {
                    mIsBeingDragged = true;
                    mDraggingHeader = false;
                }
                if (mIsBeingDragged) {
                    // Re-basing here makes the first resize measure from this point rather than
                    // from the down point, so the bar does not jump by the slop.
                    mLastMotionY = event.getY();
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mIsBeingDragged = false;
        }
        // Returning true takes the rest of the gesture from the child, and later events arrive at
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach this view while no drag is claimed are left unconsumed.
        if (!mIsBeingDragged) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            // Halving damps the pull. At a density of 2 the loading height is 120 px, so the
            // header arms only after more than 240 px of finger travel.
            float deltaY = (event.getY() - mLastMotionY) / OFFSET_RADIO;
            mLastMotionY = event.getY();
            if (mDraggingHeader) {
                // The height is clamped at 0, so pushing back past the start collapses the header
                // but never makes it negative. The int cast drops any fraction of a pixel.
                int height = Math.max(0, (int) (mHeaderView.getLayoutParams().height + deltaY));
                setHeaderHeight(height);
                // A height exactly equal to mLoadingHeight stays in pulling; only a strictly
                // taller bar arms release.
                mHeaderState = height > mLoadingHeight ? STATE_RELEASE : STATE_PULLING;
                updateHeaderText();
            } else {
                // The footer grows as the finger moves up, where deltaY is negative, hence the
                // subtraction.
                int height = Math.max(0, (int) (mFooterView.getLayoutParams().height - deltaY));
                setFooterHeight(height);
                mFooterState = height > mLoadingHeight ? STATE_RELEASE : STATE_PULLING;
                updateFooterText();
            }
            return true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Up and cancel are treated the same, so a cancelled gesture also starts the refresh
            // if the bar was armed.
            mIsBeingDragged = false;
            if (mDraggingHeader) {
                if (mHeaderState == STATE_RELEASE) {
                    mHeaderState = STATE_REFRESHING;
                    setHeaderHeight(mLoadingHeight);
                    updateHeaderText();
                    if (mRefreshListener != null) {
                        mRefreshListener.onPullDownToRefresh(this);
                    }
                } else {
                    mHeaderState = STATE_NONE;
                    setHeaderHeight(0);
                }
            } else {
                if (mFooterState == STATE_RELEASE) {
                    mFooterState = STATE_REFRESHING;
                    setFooterHeight(mLoadingHeight);
                    updateFooterText();
                    if (mRefreshListener != null) {
                        mRefreshListener.onPullUpToLoadMore(this);
                    }
                } else {
                    mFooterState = STATE_NONE;
                    setFooterHeight(0);
                }
            }
            return true;
        }
        // Other actions during a drag, such as extra pointers, are consumed without effect.
        return true;
    }

    /**
     * The same factory builds both header and footer: centred 13 sp opaque grey text.
     */
    private TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(13);
        view.setTextColor(0xFF666666);
        return view;
    }

    /**
     * This edits the layout params that addView set in the constructor, then asks for a new layout
     * so the LinearLayout re-measures all three children.
     */
    private void setHeaderHeight(int height) {
        mHeaderView.getLayoutParams().height = height;
        mHeaderView.requestLayout();
    }

    private void setFooterHeight(int height) {
        mFooterView.getLayoutParams().height = height;
        mFooterView.requestLayout();
    }

    /**
     * Pulling and none share the default pull prompt; only release and refreshing have their own
     * text.
     */
    private void updateHeaderText() {
        String text;
        if (mHeaderState == STATE_RELEASE) {
            text = "松开刷新";
        } else if (mHeaderState == STATE_REFRESHING) {
            text = "正在刷新...";
        } else {
            text = "下拉刷新";
        }
        if (mLastUpdatedLabel != null) {
            text += "\n最后更新: " + mLastUpdatedLabel;
        }
        mHeaderView.setText(text);
    }

    private void updateFooterText() {
        if (mFooterState == STATE_RELEASE) {
            mFooterView.setText("松开加载更多");
        } else if (mFooterState == STATE_REFRESHING) {
            mFooterView.setText("正在加载...");
        } else {
            mFooterView.setText("上拉加载更多");
        }
    }
}
