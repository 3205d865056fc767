/*
 * A SmartRefreshLayout whose finishRefresh(int) and finishLoadmore(int) discard the delay they are
 * given and always pass fixed delays of 250 and 200 ms to the superclass. All four constructors
 * hand their arguments straight to the matching superclass constructor.
 */
package com.evsanor.uimain.widget.refresh;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 修改默认延迟250, 200
 */
public class YtPullRefreshLayout extends SmartRefreshLayout implements RefreshLayout {
    private final int DEFAULT_REFRESH_DELAY = 250;
    private final int DEFAULT_LOAD_DELAY = 200;

    public YtPullRefreshLayout(Context context) {
        super(context);
    }

    public YtPullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YtPullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public YtPullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        // The delayed argument is ignored; for example finishRefresh(0) still waits
        // DEFAULT_REFRESH_DELAY, 250 ms.
        return super.finishRefresh(DEFAULT_REFRESH_DELAY);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed) {
        // Same as above: any requested delay becomes DEFAULT_LOAD_DELAY, 200 ms.
        return super.finishLoadmore(DEFAULT_LOAD_DELAY);
    }
}
