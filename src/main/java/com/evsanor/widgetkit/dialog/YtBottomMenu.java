/*
 * Builds a menu dialog anchored at the bottom, with one text row per BottomMenu entry and a thin
 * divider before each row. Callers chain setMenuList and setOnMenuClickListener on the newInstance
 * result. convertView then walks the list, inflates the rows and gives each row its own
 * MenuItemClickListener. A tap closes the dialog first, then reports the tapped view and its entry
 * to the listener, if one is set.
 */
package com.evsanor.widgetkit.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.common.util.DisplayUtil;
import com.evsanor.widgetkit.R;

import java.util.ArrayList;

/**
 * 底部显示的菜单
 */

public class YtBottomMenu extends BaseNiceDialog {
    private String type;
    private OnMenuClickListener mOnMenuClickListener;
    private ArrayList<com.evsanor.widgetkit.model.BottomMenu> menuArrayList;
    /**
     * Passes true to setOutCancel and setShowBottom; onCreate copies the "type" argument back into
     * the type field.
     */
    public static YtBottomMenu newInstance() {
        Bundle arg = new Bundle();
        arg.putString("type", "type");
        YtBottomMenu dialog = new YtBottomMenu();
        dialog.setArguments(arg);
        dialog.setOutCancel(true);
        dialog.setShowBottom(true);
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
        return R.layout.yt_widgetkit_dialog_bottom_menu_layout;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        LinearLayout parentView = holder.findView(R.id.ll_parent);
        // A null or empty list leaves ll_parent with no rows.
        if(menuArrayList != null){
            for(int i = 0; i<menuArrayList.size(); i++){

                View lineView = new View(getContext());
                // The divider is full width and 0.5 dp tall, converted to pixels. With three
                // entries, ll_parent receives six children in the order divider, row, divider,
                // row, divider, row.
                lineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(0.5f)));
                lineView.setBackgroundColor(0xffECECEC);
                TextView textView = (TextView) mInflater.inflate(R.layout.yt_widgetkit_menu_item_textview,null);
                final com.evsanor.widgetkit.model.BottomMenu menuItem = menuArrayList.get(i);
                textView.setText(menuItem.getTitle());
                parentView.addView(lineView);
                parentView.addView(textView);
                textView.setOnClickListener(new MenuItemClickListener(menuItem));
            }
        }
    }

    public YtBottomMenu setMenuList(ArrayList<com.evsanor.widgetkit.model.BottomMenu> menuList){
        this.menuArrayList = menuList;
        return this;
    }
    public YtBottomMenu setOnMenuClickListener(OnMenuClickListener mOnMenuClickListener) {
        this.mOnMenuClickListener = mOnMenuClickListener;
        return this;
    }
    public interface OnMenuClickListener {
        void onMenuClick(View view, com.evsanor.widgetkit.model.BottomMenu menuItem);
    }


    /**
     * Keeps the entry for one row, so each click reports the item that row was built from.
     */
    private class MenuItemClickListener implements View.OnClickListener {
        private com.evsanor.widgetkit.model.BottomMenu bottomMenu;

        public MenuItemClickListener(com.evsanor.widgetkit.model.BottomMenu bottomMenu){
            this.bottomMenu = bottomMenu;
        }

        @Override
        public void onClick(View view) {
            // The dialog is dismissed before the callback runs. With no listener set, the tap only
            // closes the dialog.
            dismiss();
            if (mOnMenuClickListener != null) {
                mOnMenuClickListener.onMenuClick(view, bottomMenu);
            }
        }
    }
}
