/*
 * Custom frame layout that inflates a layout holding two title labels and a YtEditText, filling
 * the labels from the wtev_title and wtev_title1 XML attributes. The constructor reads the
 * attributes, inflates, then binds the views, so the edit field can be used by getEditText,
 * setEditText and getEditTextView as soon as construction returns.
 */
package com.evsanor.hq.warn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evsanor.hq.warn.R;
import com.evsanor.widgetkit.view.YtEditText;

public class TitleEditView extends FrameLayout {
    private String mTitle;
    private String mTitle1;
    private YtEditText mYtEditText;

    public TitleEditView(Context context) {
        this(context, null);
    }

    public TitleEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WarnTitleEditView);
        mTitle = a.getString(R.styleable.WarnTitleEditView_wtev_title);
        mTitle1 = a.getString(R.styleable.WarnTitleEditView_wtev_title1);
        // The TypedArray is released right after both strings are copied out; a missing attribute
        // yields null, which leaves that label showing no text.
        a.recycle();

        LayoutInflater.from(context).inflate(R.layout.yt_warn_title_editview_layout, this, true);

        // initView must follow the inflate call because findViewById only finds the children once
        // the layout is attached to this view.
        initView();
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(mTitle);
        TextView tvTitle1 = (TextView) findViewById(R.id.tv_title1);
        tvTitle1.setText(mTitle1);
        mYtEditText = (YtEditText) findViewById(R.id.yet_editText);
    }

    public String getEditText() {
        return mYtEditText.getText().toString();
    }

    public void setEditText(String editText) {
        mYtEditText.setText(editText);
    }

    public EditText getEditTextView() {
        return mYtEditText;
    }
}
