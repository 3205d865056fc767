/*
 * Shows the common layout and wires a single control: the iv_close view dismisses the dialog.
 * newInstance stores a "type" argument, and onCreate copies it into the type field.
 */
package com.evsanor.widgetkit.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evsanor.widgetkit.R;

/**
 * 版本更新dialog
 */

public class YtUpdateDialog extends BaseNiceDialog {
    private String type;

    public static YtUpdateDialog newInstance() {
        Bundle args = new Bundle();
        args.putString("type", "type");
        YtUpdateDialog dialog = new YtUpdateDialog();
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
        return R.layout.yt_widgetkit_dialog_common_layout;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        // Finds iv_close through the holder's cache, so the layout must contain that id or the
        // call throws NullPointerException.
        holder.setOnClickListener2(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
