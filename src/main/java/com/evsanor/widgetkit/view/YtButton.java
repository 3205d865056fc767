/*
 * Button that ties its opacity to setEnabled: full opacity when enabled, half when disabled.
 */
package com.evsanor.widgetkit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 统一样式的按钮：不可用时半透明
 */
public class YtButton extends Button {

    public YtButton(Context context) {
        super(context);
    }

    public YtButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YtButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Overwrites any alpha set earlier on this button.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
