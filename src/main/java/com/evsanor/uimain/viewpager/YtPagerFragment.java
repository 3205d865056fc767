/*
 * Base page fragment. onCreateView inflates a shell, fills its toolbar slot with the view from
 * getLayoutToolbarView unless isRemovedToolbar returns true, and adds the subclass layout from
 * getLayoutResId to the content area. onViewCreated then calls the find, init and event hooks in
 * that order, so subclasses can look up views with this class's findViewById. The toolbar helpers
 * do nothing while no toolbar exists, and BaseFragmentActivity calls onBackPressed before going
 * back.
 */
package com.evsanor.uimain.viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evsanor.uimain.R;
import com.evsanor.uimain.base.BaseToolbar;
import com.evsanor.uimain.base.LayoutProvider;
import com.evsanor.uimain.base.YtBaseToolbar;

/**
 * 页面基类：工具条(可去掉) + 内容区(getLayoutResId) + 键盘层。
 * View创建后依次调用 onFindViewById、onInitUiData、onEventProcessor。
 */
public class YtPagerFragment extends Fragment implements LayoutProvider {

    private View mRootView;
    private BaseToolbar mToolbar;

    @Override
    public int getLayoutResId() {
        return 0;
    }

    /**
     * 返回true时不显示工具条
     */
    public boolean isRemovedToolbar() {
        return false;
    }

    /**
     * 工具条，默认为YtBaseToolbar，子类可返回自己的工具条
     */
    public BaseToolbar getLayoutToolbarView() {
        // A new toolbar is built on every call, so each recreation of the view gets a fresh one.
        // Its own hooks run inside its constructor.
        return new YtBaseToolbar(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager adds the returned view to the container.
        mRootView = inflater.inflate(R.layout.evsanor_uimain_base_fragment, container, false);
        FrameLayout toolbarParent = (FrameLayout) mRootView.findViewById(R.id.evsanor_uimain_toolbar_parent);
        // Hiding the slot leaves mToolbar null, so every toolbar setter below does nothing.
        if (isRemovedToolbar()) {
            toolbarParent.setVisibility(View.GONE);
        } else {
            mToolbar = getLayoutToolbarView();
            // A subclass may return null; the slot then stays visible but empty.
            if (mToolbar != null) {
                toolbarParent.addView(mToolbar, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // the title that Navigator hands on; a page's own setToolbarTitle comes later
                if (getArguments() != null && getArguments().containsKey("TitleText")) {
                    // Applied right after the toolbar is built, so the argument title replaces any
                    // title the toolbar set in its own hooks. A later setToolbarTitle call from
                    // onInitUiData replaces it in turn.
                    mToolbar.setTitle(getArguments().getString("TitleText"));
                }
            }
        }
        // Zero, the default here, leaves the content area empty.
        if (getLayoutResId() != 0) {
            LinearLayout content = (LinearLayout) mRootView.findViewById(R.id.evsanor_uimain_content);
            View contentView = inflater.inflate(getLayoutResId(), content, false);
            content.addView(contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so mRootView and mToolbar are already set when the
        // hooks look up views.
        onFindViewById();
        onInitUiData();
        onEventProcessor();
    }

    /**
     * 查找子View，子类必须调用super
     */
    public void onFindViewById() {
    }

    /**
     * UI数据初始化，子类必须调用super
     */
    public void onInitUiData() {
    }

    /**
     * 事件处理，子类必须调用super
     */
    public void onEventProcessor() {
    }

    /**
     * 在页面的View中查找，onCreateView之前返回null
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // The cast is unchecked: asking for the wrong view type compiles, but throws
        // ClassCastException where the result is assigned.
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    public BaseToolbar getToolbar() {
        return mToolbar;
    }

    public void setToolbarTitle(String title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    public void setToolbarTitleColor(int color) {
        if (mToolbar != null) {
            mToolbar.setTitleColor(color);
        }
    }

    public void setToolbarBackgroundColor(int color) {
        if (mToolbar != null) {
            mToolbar.setToolbarBackgroundColor(color);
        }
    }

    public void setToolbarBackIcon(int drawableResId) {
        if (mToolbar != null) {
            mToolbar.setToolbarBackIcon(drawableResId);
        }
    }

    public void setToolbarDividerShow(boolean show) {
        if (mToolbar != null) {
            mToolbar.setDividerShow(show);
        }
    }

    /**
     * Sets the background of the shell's root view. Before onCreateView this does nothing.
     */
    public void setWindowBackgroundColor(int color) {
        if (mRootView != null) {
            mRootView.setBackgroundColor(color);
        }
    }

    /**
     * 宿主Activity按返回键时询问，返回true则允许Activity执行返回
     */
    public boolean onBackPressed() {
        // The default true lets the host activity handle back; returning false consumes the press.
        return true;
    }
}
