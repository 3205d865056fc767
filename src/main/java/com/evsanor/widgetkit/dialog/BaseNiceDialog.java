/*
 * DialogFragment base in which subclasses supply a layout and bind its views through a ViewHolder,
 * while this class sizes and places the window. Chainable setters set margin, outside-cancel and
 * bottom flags before show. Those values are kept across recreation through the saved-state bundle
 * and applied to the window in onStart. show adds the fragment under a timestamp tag, removing it
 * first if it is already added.
 */
package com.evsanor.widgetkit.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evsanor.common.util.DisplayUtil;
import com.evsanor.widgetkit.R;

/**
 * 对话框基类：子类给出布局(getLayoutResId)并在convertView中绑定控件。
 * 可设置左右边距(dp)、是否点外部关闭、是否显示在底部。
 */
public abstract class BaseNiceDialog extends DialogFragment {

    /**
     * Saved-state keys; the layout id uses an inline "layout_id" key instead.
     */
    private static final String MARGIN = "margin";
    private static final String OUT_CANCEL = "out_cancel";
    private static final String SHOW_BOTTOM = "show_bottom";

    protected int layoutId;
    protected LayoutInflater mInflater;

    private int margin;
    /**
     * Cancelable by default until setOutCancel(false).
     */
    private boolean outCancel = true;
    private boolean showBottom;

    public abstract int getLayoutResId();

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, before the dialog is created, so the style takes effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.EvsanorWidgetkitDialog);
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(MARGIN);
            outCancel = savedInstanceState.getBoolean(OUT_CANCEL);
            showBottom = savedInstanceState.getBoolean(SHOW_BOTTOM);
            // Keeps the current field when the bundle has no layout id.
            layoutId = savedInstanceState.getInt("layout_id", layoutId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        View view = inflater.inflate(getLayoutResId(), container, false);
        // Binding runs each time the view is created and receives this dialog along with the
        // holder.
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.5f;
            // Width is the screen width less the margin on both sides. Example: margin 16 on a
            // 1080px-wide screen at density 3 gives 1080 - 2 * 48 = 984px; margin 0 gives the full
            // width.
            lp.width = DisplayUtil.getScreenWidth() - 2 * DisplayUtil.dp2px(margin);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = showBottom ? Gravity.BOTTOM : Gravity.CENTER;
            window.setAttributes(lp);
        }
        // Applied on each start, so an outCancel change takes effect the next time the dialog
        // starts.
        setCancelable(outCancel);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MARGIN, margin);
        outState.putBoolean(OUT_CANCEL, outCancel);
        outState.putBoolean(SHOW_BOTTOM, showBottom);
        outState.putInt("layout_id", layoutId);
    }

    /**
     * 左右边距(dp)
     */
    public BaseNiceDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    /**
     * 点击外部或返回键是否关闭
     */
    public BaseNiceDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    /**
     * 是否显示在屏幕底部
     */
    public BaseNiceDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseNiceDialog show(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        // If already added, the fragment is removed in its own committed transaction, and a new
        // transaction is opened for the add.
        if (isAdded()) {
            ft.remove(this).commit();
            ft = manager.beginTransaction();
        }
        // The timestamp gives each show its own tag.
        ft.add(this, String.valueOf(System.currentTimeMillis()));
        // Allowing state loss lets show run after the host has saved its state, but then the add
        // may not survive a restore.
        ft.commitAllowingStateLoss();
        return this;
    }
}
