/*
 * Builds the empty-state view shown when no warnings are saved; its add prompt opens the stock
 * search through the owning MyWarnFragment, whose refreshContentView swaps this root in.
 */
package com.evsanor.hq.warn.loader;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evsanor.hq.warn.R;
import com.evsanor.hq.warn.ui.MyWarnFragment;

public class WarnNullLoader extends BaseWarnLoader {
    private View mRootView;
    private MyWarnFragment mFragment;

    public WarnNullLoader(MyWarnFragment fragment) {
        this.mFragment = fragment;
        this.mRootView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.yt_warn_null_layout, null);
        TextView textView = (TextView) mRootView.findViewById(R.id.tv_addWarn);
        // Clicking the add prompt starts the same search flow as the toolbar's add button.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFragment.openStockSearch();
            }
        });
    }

    public View getRootView() {
        return mRootView;
    }
}
