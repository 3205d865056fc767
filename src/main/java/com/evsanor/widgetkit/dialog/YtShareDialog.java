/*
 * Shows the share layout as it is: convertView binds nothing, so whatever the layout's views do
 * comes from the layout itself. newInstance stores a "type" argument, and onCreate reads it back
 * into the type field.
 */
package com.evsanor.widgetkit.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evsanor.widgetkit.R;

/**
 * 分享dialog
 */

public class YtShareDialog extends BaseNiceDialog {
    private String type;

    /**
     * Unlike the bottom menu and the normal dialog, it sets no margin or cancel options.
     */
    public static YtShareDialog newInstance() {
        Bundle args = new Bundle();
        args.putString("type", "type");
        YtShareDialog dialog = new YtShareDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            type = arg.getString("type");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.yt_widgetkit_dialog_share_layout;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
    }
}
