/*
 * Shows a centred dialog with a confirm button, a "no reminder" text and a close icon, inflated
 * from a fixed layout. Callers assign the two package-visible listener fields. onClick forwards a
 * click on either text control to its listener and then always dismisses, while the close icon
 * only dismisses. The size is set once in init: a fixed height from a dimension resource and a
 * width that is a share of the screen width.
 */
package kds.szkingdom.modemain.android.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovik.common.android.base.Res;
import com.fennovik.modemain.android.phone.R;

public class XGSGDialog extends Dialog implements View.OnClickListener {

    private ImageView iv_close;
    private TextView no_hint;
    private Button confirm;
    private Context context;
    private TextView date_num;
    private TextView new_stock_content;

    /**
     * Both listeners are null until assigned; with no listener set, a click only dismisses the
     * dialog.
     */
    OnClickButtonListener mOnClickHintButtonListener;
    OnClickButtonListener mOnClickConfirmButtonListener;

    /**
     * The constructor is protected, so only this package or a subclass can create the dialog.
     */
    protected XGSGDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // The back key cannot close the dialog.
        this.setCancelable(false);
    }

    private void init() {
        context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.kds_xgsg_dialog, null);
        this.setContentView(view);
        date_num = (TextView)view.findViewById(R.id.tv_date_num);
        confirm = (Button)view.findViewById(R.id.tv_confirm);
        no_hint = (TextView)view.findViewById(R.id.tv_no_hint);
        new_stock_content = (TextView) view.findViewById(R.id.tv_new_stock_content);
        iv_close = (ImageView)view.findViewById(R.id.iv_close);
        // Both controls route to onClick, which branches on the view id.
        confirm.setOnClickListener(this);
        no_hint.setOnClickListener(this);

        // Closes the dialog without calling either listener.
        iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        //获取Dialog布局
        Window dialogWindow = this.getWindow();
        WindowManager windowManager = dialogWindow.getWindowManager();
        //获取窗口属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        //获取屏幕宽高
        Display d = windowManager.getDefaultDisplay();
        lp.height = Res.getDimen(R.dimen.new_stock_dialog_height);  //设置高度
        // Width is 78.6% of the display width, truncated. On a screen 1080 pixels wide, 1080 ×
        // 0.786 = 848.88, which gives 848.
        lp.width = (int)(d.getWidth()*0.786);  //设置宽度
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_no_hint) {
            if (mOnClickHintButtonListener != null) {
                mOnClickHintButtonListener.onClickButton(v);
            }
        } else if (v.getId() == R.id.tv_confirm) {
            if (mOnClickConfirmButtonListener != null) {
                mOnClickConfirmButtonListener.onClickButton(v);
            }
        }
        // Runs after either listener, so every click routed here closes the dialog.
        dismiss();
    }

    public interface OnClickButtonListener {
        void onClickButton(View v);
    }
}
