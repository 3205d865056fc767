/*
 * Shows a non-cancelable help dialog whose content is an inflated layout with an image that closes
 * the dialog when tapped. onCreate builds the view and window in init, then turns off cancelling.
 * init places the window at the center, gives it a fixed dimension-resource height and a width of
 * 78.6% of the display, and shifts it down. The context must be an Activity, because init casts it
 * to reach the window manager.
 */
package kds.fennovik.jiaoyi.android.phone.activity.jy.view;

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
import android.widget.ImageView;

import com.fennovik.android.phone.utils.DensityUtil;
import com.fennovik.common.android.base.Res;
import com.fennovik.modejy.android.phone.R;

/**
 * 帮助说明弹出框dialog
 */
public class BZSMDialog extends Dialog {
	private ImageView yt_iv_bzsm;
	private Context context;

	public BZSMDialog(Context context) {
		this(context, R.style.bzsmDialog);
	}

	public BZSMDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// Runs after init, so the back key cannot close the dialog; the image click is the only
		// dismissal path wired up here.
		setCancelable(false);
	}

	private void init(){
        
        View rootView = LayoutInflater.from(context).inflate(R.layout.kds_bzsm_dialog, null);
        setContentView(rootView);

		yt_iv_bzsm = (ImageView) rootView.findViewById(R.id.yt_iv_bzsm);
		yt_iv_bzsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        
        
        Window mDialogWindow = getWindow();
        // If the dialog was built with a non-Activity Context, this cast throws when the dialog is
        // created.
        Activity activity = (Activity)context;
        WindowManager m = activity.getWindowManager();
        WindowManager.LayoutParams p = mDialogWindow.getAttributes(); 
        mDialogWindow.setGravity(Gravity.CENTER);
        Display d = m.getDefaultDisplay(); 

        p.height = Res.getDimen(R.dimen.new_stock_dialog_height);
        // The width is truncated to an int, for example a 1080 px display gives 848 px (848.88).
        p.width = (int) (d.getWidth() * 0.786);
        // With CENTER gravity, y offsets the window from the centered position by 217 dp converted
        // to pixels.
        p.y = DensityUtil.dip2px(context, 217.0F);  
        mDialogWindow.setAttributes(p); 
	}
}
