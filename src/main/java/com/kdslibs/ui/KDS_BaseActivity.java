/*
 * Inflates a fixed shell layout, then sends every setContentView call into its content frame and
 * places a title layout in the title frame. onCreate inflates the default title layout. In any
 * title layout, a back view triggers onBackPressed, and a title text view mirrors setTitle and
 * setTitleColor. Skin registration happens once, on the first onResume, and is undone in
 * onDestroy. onSkinChanged runs right after registering so the current skin applies at once.
 */
package com.kdslibs.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kdslibs.widget.UICenterProgressLayout;
import com.zentalix.skin.SkinManager2;

import custom.szkingdom2014.android.phone.R;

/**
 * 资讯等页面的Activity基类：上面是标题栏(默认为返回键+标题，可换成自己的标题布局)，
 * 下面是带加载/出错提示(getUiCenter)的内容区。
 * 页面首次可见时注册换肤监听(onRegisterSkinListener)并按当前皮肤着色，销毁时注销；换肤时onSkinChanged。
 */
public class KDS_BaseActivity extends FragmentActivity implements SkinManager2.SkinChangeListener {

    private FrameLayout mTitleParent;
    private UICenterProgressLayout mUiCenter;
    private FrameLayout mContent;
    private boolean mSkinListenerRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super is called to set the shell itself, because the overridden setContentView would
        // insert into mContent, which has not been looked up yet.
        super.setContentView(R.layout.kdslibs_base_activity);
        mTitleParent = (FrameLayout) findViewById(R.id.kdslibs_title_parent);
        mUiCenter = (UICenterProgressLayout) findViewById(R.id.kdslibs_uicenter);
        mContent = (FrameLayout) findViewById(R.id.kdslibs_content);
        // Must follow the lookups above because it inflates into mTitleParent.
        setTitleView(R.layout.kdslibs_title_default);
    }

    private void setTitleView(int layoutResId) {
        mTitleParent.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResId, mTitleParent, true);
        // A title layout without a back view gets no back handler.
        View back = mTitleParent.findViewById(R.id.kdslibs_title_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // Copies the activity title into the new layout's text view, so swapping title layouts
        // keeps the title.
        setTitleText(getTitle());
    }

    @Override
    public void setContentView(int layoutResID) {
        mContent.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, mContent, true);
    }

    @Override
    public void setContentView(View view) {
        mContent.removeAllViews();
        mContent.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 用自己的标题布局和内容布局
     */
    public void setContentView(int titleLayoutResId, int contentLayoutResId) {
        setTitleView(titleLayoutResId);
        setContentView(contentLayoutResId);
    }

    /**
     * 标题栏容器，页面可往里加自己的标题View
     */
    public ViewGroup getTitleParent() {
        return mTitleParent;
    }

    public UICenterProgressLayout getUiCenter() {
        return mUiCenter;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        setTitleText(title);
    }

    private void setTitleText(CharSequence title) {
        // mTitleParent is null if setTitle runs before onCreate has found it. A layout without the
        // text view is skipped.
        TextView titleView = mTitleParent == null ? null : (TextView) mTitleParent.findViewById(R.id.kdslibs_title_text);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleBackgroundColor(int color) {
        mTitleParent.setBackgroundColor(color);
    }

    @Override
    public void setTitleColor(int textColor) {
        super.setTitleColor(textColor);
        TextView titleView = (TextView) mTitleParent.findViewById(R.id.kdslibs_title_text);
        if (titleView != null) {
            titleView.setTextColor(textColor);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag stops later resumes from registering again; onDestroy clears it after
        // unregistering.
        if (!mSkinListenerRegistered) {
            mSkinListenerRegistered = true;
            onRegisterSkinListener();
            onSkinChanged(SkinManager2.getCurSkinType());
        }
    }

    @Override
    protected void onDestroy() {
        if (mSkinListenerRegistered) {
            mSkinListenerRegistered = false;
            onUnRegisterSkinListener();
        }
        super.onDestroy();
    }

    /**
     * 注册换肤监听，子类在此注册自己关心的皮肤管理器
     */
    public void onRegisterSkinListener() {
        SkinManager2.registerSkinListener(this);
    }

    public void onUnRegisterSkinListener() {
        SkinManager2.unregisterSkinListener(this);
    }

    /**
     * 换肤：子类重新着色
     */
    @Override
    public void onSkinChanged(String skinType) {
        // Base recolouring: the loading/error area gets the skin's news main background colour,
        // with the given default passed to SkinManager2.getColor.
        getUiCenter().setBackgroundColor(SkinManager2.getColor("news_MainView_BackgroundColor", 0xffffffff));
    }
}
