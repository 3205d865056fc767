/*
 * EditText that moves the caret to the end of its text whenever it gains focus, so typing appends
 * instead of inserting where a tap or an earlier selection left it.
 */
package com.evsanor.widgetkit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 统一样式的输入框：获得焦点时光标移到末尾
 */
public class YtEditText extends EditText {

    public YtEditText(Context context) {
        super(context);
    }

    public YtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YtEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus leaves the selection alone; with empty text the caret goes to position 0.
        if (focused && getText() != null) {
            setSelection(getText().length());
        }
    }
}
