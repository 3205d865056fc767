/*
 * A FrameLayout that lays a panel it builds itself (spinner, title, subtitle, button text) over
 * its inflated children, and switches between showing those children and showing the panel. Each
 * show call hides every other child and fills in the panel; showContent undoes this. The panel is
 * attached after inflation and attached again on every show call, so it stays the topmost child
 * even when children are added later.
 */
package com.kdslibs.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 内容区的状态切换：内容(布局中的子View)、加载中、空数据、出错(可点击重试)。
 * 状态提示居中显示在内容之上，显示提示时隐藏内容。
 */
public class UICenterProgressLayout extends FrameLayout {

    /**
     * The panel is vertical and centred. It is built in the constructor, stays GONE until a show
     * call, and is skipped by the child visibility loop.
     */
    private LinearLayout mStateView;
    private ProgressBar mProgressBar;
    private TextView mTitleView;
    private TextView mSubTitleView;
    private TextView mButtonView;

    public UICenterProgressLayout(Context context) {
        this(context, null);
    }

    public UICenterProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UICenterProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStateView = new LinearLayout(context);
        mStateView.setOrientation(LinearLayout.VERTICAL);
        mStateView.setGravity(Gravity.CENTER);
        // Clickable, so the panel takes the touches over its whole area.
        mStateView.setClickable(true);
        mProgressBar = new ProgressBar(context);
        mTitleView = newText(context, 16, 0xff333333);
        mSubTitleView = newText(context, 13, 0xff999999);
        mButtonView = newText(context, 14, 0xff3d7ee8);
        mStateView.addView(mProgressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mStateView.addView(mTitleView);
        mStateView.addView(mSubTitleView);
        mStateView.addView(mButtonView);
        // Starts hidden so that the inflated content is shown first.
        mStateView.setVisibility(View.GONE);
    }

    private static TextView newText(Context context, int sp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        // The vertical padding is 8 raw pixels, not scaled by density.
        textView.setPadding(0, 8, 0, 8);
        return textView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Adding the panel after the XML children puts it last, so it draws above them.
        attachStateView();
    }

    private void attachStateView() {
        // The parent check stops the panel from being added twice, which would throw. bringToFront
        // moves it back to the last index when children were added after it.
        if (mStateView.getParent() == null) {
            addView(mStateView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mStateView.bringToFront();
    }

    private void setContentVisibility(int visibility) {
        // Every child except the panel is toggled, including children added after inflation.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mStateView) {
                child.setVisibility(visibility);
            }
        }
    }

    public void showContent() {
        mStateView.setVisibility(View.GONE);
        setContentVisibility(View.VISIBLE);
    }

    public void showLoading() {
        show(true, null, null, null, null);
    }

    public void showEmpty(String title, String subTitle) {
        show(false, title, subTitle, null, null);
    }

    /**
     * @param listener 点击提示区域时调用，如重新加载
     */
    public void showError(String title, String subTitle, String buttonText, OnClickListener listener) {
        show(false, title, subTitle, buttonText, listener);
    }

    private void show(boolean loading, String title, String subTitle, String buttonText, OnClickListener listener) {
        // The panel is attached and brought to the front before anything is shown, so it covers
        // any child added since the last call.
        attachStateView();
        setContentVisibility(View.GONE);
        // The spinner shows only for loading. Empty and error states show text only.
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        setText(mTitleView, title);
        setText(mSubTitleView, subTitle);
        setText(mButtonView, buttonText);
        // Passing null, as loading and empty do, clears an earlier retry handler. The panel stays
        // clickable, so taps on it are taken and do nothing.
        mStateView.setOnClickListener(listener);
        mStateView.setClickable(true);
        mStateView.setVisibility(View.VISIBLE);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // A null or "" text hides its row entirely; this is why showLoading shows only the
        // spinner.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
