/*
 * Shows a narrow, themed drop-down popup with four minute-interval choices separated by three
 * divider lines. The constructor inflates the given layout, looks up the four option text views
 * and the dividers by id, and colors them from the current skin. It also registers this object as
 * the click listener of every option. showAsDropDown anchors the popup directly under a view, and
 * dismiss or the listener passed to setOnDismissListener handles closing. The layout id passed in
 * must contain all seven ids used here, or the lookups return null and the skin calls that follow
 * throw.
 */
package kds.szkingdom.android.phone.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.fennovik.android.phone.utils.DrawableUtils;
import com.evsanor.common.util.DensityUtil2;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 分钟选择弹窗
 * 
 * 
 */
public class FenZhongPopMenu implements OnClickListener {
	
	protected PopupWindow popupWindow;
	
	protected Context context;
	
	protected TextView shizhong_60fen;

	protected TextView shizhong_30fen;

	protected TextView shizhong_15fen;

	protected TextView shizhong_5fen;

	protected View pop_menu_line2;

	protected View pop_menu_line3;

	protected View pop_menu_line4;

	
	
	@SuppressLint("NewApi")
	public FenZhongPopMenu(Context context, int popMenuLayoutId) {
		this.context = context;
		// Inflated with no parent, so layout params on the layout's root element are not applied;
		// the popup's own width and height decide its size.
		View view=LayoutInflater.from(context).inflate(popMenuLayoutId, null);
		int width = 48;
		// The fixed 48 dp width becomes device pixels here; for example, at density 2.0 the result
		// is 96 px.
		width=DensityUtil2.dipToPx(context, width);
		int height = LayoutParams.WRAP_CONTENT;
		popupWindow = new PopupWindow(view, width, height);
		// A transparent background drawable is set so the PopupWindow can react to outside touches
		// and the back key.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			 shizhong_60fen = (TextView) view.findViewById(R.id.shizhong_60fen);
			 shizhong_30fen = (TextView) view.findViewById(R.id.shizhong_30fen);
			 shizhong_15fen = (TextView) view.findViewById(R.id.shizhong_15fen);
			 shizhong_5fen = (TextView) view.findViewById(R.id.shizhong_5fen);
			 pop_menu_line2 = view.findViewById(R.id.pop_menu_line2);
			 pop_menu_line3 = view.findViewById(R.id.pop_menu_line3);
			 pop_menu_line4 = view.findViewById(R.id.pop_menu_line4);
		// The shadow drawable takes its fill from the skin's unselected-tab background color; the
		// three trailing numbers are passed to the helper unchanged.
		view.setBackgroundDrawable(DrawableUtils.getShadowDrawable(context, SkinManager.getColor("gegudetail_switchTab_unselected_bgColor"), 0, 4, 4));
		shizhong_60fen.setTextColor(SkinManager.getColor("gegudetail_switchTab_unselected_textColor"));
		shizhong_30fen.setTextColor(SkinManager.getColor("gegudetail_switchTab_unselected_textColor"));
		shizhong_15fen.setTextColor(SkinManager.getColor("gegudetail_switchTab_unselected_textColor"));
		shizhong_5fen.setTextColor(SkinManager.getColor("gegudetail_switchTab_unselected_textColor"));
		
		pop_menu_line2.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
		pop_menu_line3.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
		pop_menu_line4.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
		
		shizhong_60fen.setOnClickListener(this);
		shizhong_30fen.setOnClickListener(this);
		shizhong_15fen.setOnClickListener(this);
		shizhong_5fen.setOnClickListener(this);
	}
	
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	@SuppressLint("NewApi")
	public void showAsDropDown(View anchor) {
		popupWindow.showAsDropDown(anchor, 0, 0);
		// Focus and outside-touch settings are changed after the popup is already showing, so
		// update() is called to apply them to the visible window.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}
	
	public void dismiss() {
		popupWindow.dismiss();
	}
	
	public void setOnDismissListener(OnDismissListener listener){
		popupWindow.setOnDismissListener(listener);
	}
	
	@Override
	public void onClick(View v) {
	}
}
