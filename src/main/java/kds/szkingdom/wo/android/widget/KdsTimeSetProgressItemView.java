/*
 * Settings row for a time value: a title, an optional left icon, a text showing the value with its
 * unit, and a seek bar. initProgress sets the bar's range, its position and the text together. The
 * view sets no seek bar listener of its own, so the owner's listener must call updateProgressText
 * while the user drags.
 */
package kds.szkingdom.wo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennovik.modeWO.android.phone.R;
import com.trevorpage.tpsvg.SVGView;

/**
 * 系统设置里的时间设置项：标题、当前值（数值+单位）和拖动条。
 */
public class KdsTimeSetProgressItemView extends LinearLayout {
	private SVGView svg_left_icon;
	private TextView tv_title;
	private TextView tv_progress;
	private SeekBar sb_progress;

	public KdsTimeSetProgressItemView(Context context) {
		this(context, null);
	}

	public KdsTimeSetProgressItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.kds_wo_time_set_progress_item, this, true);
		svg_left_icon = (SVGView) findViewById(R.id.svg_time_set_left_icon);
		tv_title = (TextView) findViewById(R.id.tv_time_set_title);
		tv_progress = (TextView) findViewById(R.id.tv_time_set_progress);
		sb_progress = (SeekBar) findViewById(R.id.sb_time_set_progress);
	}

	public void setTitleText(String title) {
		tv_title.setText(title);
	}

	public void setTitleTextColor(int color) {
		tv_title.setTextColor(color);
	}

	/**
	 * Takes a View visibility constant such as VISIBLE or GONE.
	 */
	public void setVisibilityLeftIcon(int visibility) {
		svg_left_icon.setVisibility(visibility);
	}

	/**
	 * @param max 拖动条最大值
	 * @param progress 当前值
	 * @param unit 单位，显示在数值后面
	 */
	public void initProgress(int max, int progress, String unit) {
		// Max is set before progress because SeekBar clamps progress to the current max. For
		// example, progress 300 set against the default max of 100 would be cut to 100.
		sb_progress.setMax(max);
		sb_progress.setProgress(progress);
		updateProgressText(progress, unit);
	}

	public void updateProgressText(int progress, String unit) {
		// Value and unit are joined directly, so 30 and "s" give "30s". Any space must be part of
		// the unit.
		tv_progress.setText(progress + unit);
	}

	public void setOnChangeListener(SeekBar.OnSeekBarChangeListener listener) {
		sb_progress.setOnSeekBarChangeListener(listener);
	}
}
