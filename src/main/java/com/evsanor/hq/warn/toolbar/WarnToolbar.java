/*
 * Toolbar for the warning list that supplies a right-hand menu layout and wires its add button to
 * MyWarnFragment.openStockSearch.
 */
package com.evsanor.hq.warn.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evsanor.hq.warn.R;
import com.evsanor.hq.warn.ui.MyWarnFragment;
import com.evsanor.uimain.base.YtBaseToolbar;

public class WarnToolbar extends YtBaseToolbar {
    /**
     * Set only by the fragment constructor; the XML-style constructors leave it null.
     */
    private MyWarnFragment mFragment;

    public WarnToolbar(Context context) {
        this(context, null);
    }

    public WarnToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WarnToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Chains to the context constructor first, then stores the fragment, so mFragment is assigned
     * only after the superclass setup finishes.
     */
    public WarnToolbar(MyWarnFragment fragment) {
        this(fragment.getContext());
        this.mFragment = fragment;
    }

    @Override
    public int getLayoutRightMenuResId() {
        return R.layout.yt_warn_toolbar_right;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();

        RelativeLayout layoutAddBtn = (RelativeLayout) findViewById(R.id.rl_addBtn);
        // The listener reads mFragment at click time, not when it is registered.
        layoutAddBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.openStockSearch();
            }
        });
    }
}
