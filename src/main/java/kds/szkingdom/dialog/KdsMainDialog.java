/*
 * A PopupWindow subclass that only declares fields: a root View, one RelativeLayout, three
 * LinearLayouts, four Buttons, one click listener and one ViewGroup.LayoutParams, with no
 * constructors or methods of its own.
 */
package kds.szkingdom.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class KdsMainDialog extends PopupWindow {

	private View window;
	private RelativeLayout re_popu_continer;
	private LinearLayout ll_img_comtinae;
	private Button img_left, img_right;
	private LinearLayout ll_title_comtinae;
	private Button yes,no;
	private LinearLayout ll_content_comtinae;
	private View.OnClickListener onClickListener ;
	private ViewGroup.LayoutParams params;

}
