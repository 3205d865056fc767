/*
 * Dialog whose layout id and view-filling logic both come from the caller. setLayoutId chooses the
 * layout, and a ConvertListener fills in its views. The listener is stored as a Serializable in
 * the saved state and read back in onCreate.
 */
package com.evsanor.widgetkit.dialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

/**
 * 自定义dialog,开发接口
 */

public class YtCustomDialog extends BaseNiceDialog {
    private ConvertListener convertListener;

    @Override
    public int getLayoutResId() {
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        // With no listener, the inflated layout is shown unchanged.
        if (convertListener != null) {
            convertListener.convert(holder, dialog);
        }
    }

    public YtCustomDialog setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            convertListener = (ConvertListener) savedInstanceState.getSerializable("listener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The listener must serialize for this to work; a listener that cannot be serialized fails
        // when the state is saved.
        outState.putSerializable("listener", convertListener);
    }
}
