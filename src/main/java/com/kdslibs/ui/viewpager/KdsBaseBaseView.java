/*
 * FrameLayout page that builds its content in the constructor through overridable hooks and keeps
 * an Intent as its parameters. Skin listener registration is tied to onResume and removal to
 * onDestroy. A host such as KdsPagerAdapter or KdsViewPager calls both.
 */
package com.kdslibs.ui.viewpager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * ViewPager中的一页(也可直接作为Activity的内容)：构造时依次调用onCreateView、onViewCreated建好界面，
 * 之后由宿主调用onResume/onPause/onDestroy；getIntent为页面参数。
 */
public class KdsBaseBaseView extends FrameLayout {

    private Intent mIntent;

    public KdsBaseBaseView(Context context, Intent intent) {
        super(context);
        mIntent = intent;
        // These hooks run inside this constructor, before any subclass's field initializers and
        // constructor body, so they must not rely on subclass fields. savedInstanceState is always
        // null here.
        View view = onCreateView(context, LayoutInflater.from(context), this, null);
        if (view != null) {
            // A view already attached, e.g. inflated with attachToRoot into this container, is not
            // added again; adding it twice would throw.
            if (view.getParent() == null) {
                addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Runs only when onCreateView returned a view.
            onViewCreated(context, view, null);
        }
    }

    /**
     * 创建页面内容，返回null表示没有内容
     */
    public View onCreateView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * 内容创建后查找子View、设置监听(子类实现)
     */
    public void onViewCreated(Context context, View view, Bundle savedInstanceState) {
    }

    public Intent getIntent() {
        return mIntent;
    }

    /**
     * 页面参数变化
     */
    public void onIntentChanged(Intent intent) {
        mIntent = intent;
    }

    /**
     * 页面显示：注册换肤监听
     */
    public void onResume() {
        onRegisterSkinListener();
    }

    /**
     * 页面离开(子类实现)
     */
    public void onPause() {
    }

    /**
     * 页面销毁：注销换肤监听
     */
    public void onDestroy() {
        onUnRegisterSkinListener();
    }

    /**
     * 注册换肤监听，子类注册到自己的皮肤管理器
     */
    public void onRegisterSkinListener() {
    }

    public void onUnRegisterSkinListener() {
    }

    /**
     * 换肤，子类重新着色
     */
    public void onSkinChanged(String skinType) {
    }
}
