/*
 * Banner in which each page is a ShortcutWorkspace grid filled with one page of shortcuts. Each
 * page is inflated fresh from the shortcut parent layout and given its page data. Its item taps
 * are relayed to the listener set on this banner.
 */
package com.evsanor.cardbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.evsanor.cardbox.R;
import com.evsanor.cardbox.model.RollShortcutBean;

public class RollShortcutBannerLayout extends YtIndicatorBanner<RollShortcutBean.RollPageBean, RollShortcutBannerLayout> {
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;

    /**
     * Returns this so it chains with the other banner setters, as YtHomeShortcut does.
     */
    public RollShortcutBannerLayout setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public RollShortcutBannerLayout(Context context) {
        this(context, null, 0);
    }

    public RollShortcutBannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollShortcutBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View onCreateItemView(int position) {
        View rootView = layoutInflater.inflate(R.layout.yt_home_shortcut_parent, null, false);

        ShortcutWorkspace shortcutWorkspace = rootView.findViewById(R.id.sw_shortcut);
        // Page size must not exceed the workspace's cell count, since the workspace fills slots by
        // index.
        shortcutWorkspace.setDatas(mDatas.get(position));

        shortcutWorkspace.setOnItemClickListener(new ShortcutWorkspace.OnItemClickListener() {
            @Override public void onItemClick(View view, RollShortcutBean.RollPageBean.ShortcutBean shortcutBean) {
                // Checked at tap time, so a listener set after the pages are built still receives
                // taps.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, shortcutBean);
                }
            }
        });

        return rootView;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RollShortcutBean.RollPageBean.ShortcutBean shortcutBean);
    }


}
