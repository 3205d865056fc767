/*
 * Settings row for an on/off option: an optional left icon, a title and a ToggleButton on the
 * right. The owner sets the state with setIsChecked, reads it with getIsChecked, and reacts to
 * taps through setOnChangeListener, which attaches directly to the toggle.
 */
package kds.szkingdom.wo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.framework.view.ToggleButton;
import com.fennovik.modeWO.android.phone.R;
import com.trevorpage.tpsvg.SVGView;

/**
 * 系统设置里的开关项：标题和右边的开关。点击开关先切换状态，再通知监听器。
 */
public class KdsToggleButtonItemView extends LinearLayout {
	private SVGView svg_left_icon;
	private TextView tv_title;
	private ToggleButton tb_toggle;

	public KdsToggleButtonItemView(Context context) {
		this(context, null);
	}

	public KdsToggleButtonItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.kds_wo_toggle_button_item, this, true);
		svg_left_icon = (SVGView) findViewById(R.id.svg_toggle_left_icon);
		tv_title = (TextView) findViewById(R.id.tv_toggle_title);
		tb_toggle = (ToggleButton) findViewById(R.id.tb_toggle_button);
	}

	public void setTitleText(String title) {
		tv_title.setText(title);
	}

	public void setTitleTextColor(int color) {
		tv_title.setTextColor(color);
	}

	public void setVisibilityLeftIcon(int visibility) {
		// Takes a View visibility constant such as VISIBLE or GONE.
		svg_left_icon.setVisibility(visibility);
	}

	public void setIsChecked(boolean isChecked) {
		tb_toggle.setChecked(isChecked);
	}

	public boolean getIsChecked() {
		return tb_toggle.isChecked();
	}

	/**
	 * 开关被点击（状态已切换）后回调
	 */
	public void setOnChangeListener(View.OnClickListener listener) {
		// This is a click listener on the toggle itself. Inside it, getIsChecked already returns
		// the new state.
		tb_toggle.setOnClickListener(listener);
	}
}
