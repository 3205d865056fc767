/*
 * Toolbar that gives YtBaseToolbar its own title and right-menu layouts and keeps the base left
 * layout. onFindViewById caches the title TextView, and both setters use it, so they work only
 * after that lookup has run.
 */
package com.evsanor.tcpmsg.helpandfeedback.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evsanor.tcpmsg.R;
import com.evsanor.uimain.base.YtBaseToolbar;

public class FeedBackToolBar extends YtBaseToolbar{

    private TextView tv_title;
    public FeedBackToolBar(Context context) {
        super(context);
    }

    public FeedBackToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedBackToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutLeftResId() {
        return super.getLayoutLeftResId();
    }

    @Override
    public int getLayoutTitleResId() {
        return R.layout.yt_feedback_toolbar_title;
    }

    @Override
    public int getLayoutRightMenuResId() {
        return R.layout.yt_tcpmsg_toolbar_menu;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();
        // Fills mContext from getContext() when the base class left it null.
        if (mContext == null)
            mContext = getContext();
        tv_title = (TextView) findViewById(R.id.yt_feedback_title);
    }

    public void setToolBar(String str){
        // A null title leaves the current text in place.
        if (str != null){
            tv_title.setText(str);
        }
    }

    public void setToolBarTitleStze(float style){
        // The single-argument setTextSize reads the value in scaled pixels (sp).
        tv_title.setTextSize(style);
    }
}
