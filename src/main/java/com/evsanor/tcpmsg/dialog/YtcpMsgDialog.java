/*
 * A PopupWindow subclass that only declares its views and click listener: a subtitle text view,
 * cancel and confirm buttons, two side buttons and a root view.
 */
package com.evsanor.tcpmsg.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

public class YtcpMsgDialog extends PopupWindow {


    private TextView tv_dialog_sunTitle;

    private Button no; // 取消按钮
    private Button yes; // 确定按钮
    private Button img_right;
    private Button img_left;
    private View window;


    private View.OnClickListener onClickListener;
}
