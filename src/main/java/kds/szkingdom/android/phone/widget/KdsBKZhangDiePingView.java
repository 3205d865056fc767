/*
 * Compound card showing a price, its change and change rate, plus three integer counts with rise,
 * fall and flat titles. Both constructors inflate the layout into this view, look up the child
 * views and then apply skin colors. setValues fills in the texts, and refreshSkin re-applies
 * colors after a theme switch. The fields are set only once, in initView, so loadSkin must run
 * after the lookups.
 */
package kds.szkingdom.android.phone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.utils.DrawableUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 涨跌平组件
 * 
 * 
 */
public class KdsBKZhangDiePingView extends LinearLayout {

	private ViewGroup bk_zdp;

	private TextView bk_jg;

	private TextView tv_zd;

	private TextView tv_zdf;

	private TextView tv_zhang;

	private TextView tv_die;

	private TextView tv_ping;

	private TextView tv_title_zhang;

	private TextView tv_title_die;

	private TextView tv_title_ping;
	private ViewGroup layout_zd;

	public KdsBKZhangDiePingView(Context context) {
		this(context, null);
	}

	public KdsBKZhangDiePingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With a root and attachToRoot true, inflate returns this view itself, so v is used only
		// as a search root.
		final View v = LayoutInflater.from(context).inflate(R.layout.hq_bk_zhangdieping_view, this, true);
		initView(v);
	}

	@SuppressLint("NewApi")
	private void initView(View v) {
		// The bk_zdp element in the layout must be a LinearLayout, or this cast throws.
		bk_zdp = (LinearLayout) v.findViewById(R.id.bk_zdp);
		layout_zd = (ViewGroup) v.findViewById(R.id.layout_zd);
		bk_jg = (TextView) v.findViewById(R.id.bk_jg);
		tv_zd = (TextView) v.findViewById(R.id.tv_zd);
		tv_zdf = (TextView) v.findViewById(R.id.tv_zdf);
		tv_zhang = (TextView) v.findViewById(R.id.tv_zhang);
		tv_title_zhang = (TextView) v.findViewById(R.id.tv_title_zhang);
		tv_die = (TextView) v.findViewById(R.id.tv_die);
		tv_title_die = (TextView) v.findViewById(R.id.tv_title_die);
		tv_ping = (TextView) v.findViewById(R.id.tv_ping);
		tv_title_ping = (TextView) v.findViewById(R.id.tv_title_ping);
		loadSkin();
	}

	public void setValues(String jg, String zd, String zdf, int zhang, int die, int ping) {
		bk_jg.setText(jg);

		// 无涨跌数据时隐藏涨跌区域
		layout_zd.setVisibility(TextUtils.isEmpty(zd) ? View.GONE : View.VISIBLE);
		
		tv_zd.setText(zd);
		tv_zdf.setText(zdf);
		// The counts are shown as plain decimal text; for example, zhang 12 displays "12" and a
		// negative value would show its minus sign.
		tv_zhang.setText(String.valueOf(zhang));
		tv_die.setText(String.valueOf(die));
		tv_ping.setText(String.valueOf(ping));
	}

	/**
	 * 重新加载皮肤
	 */
	public void refreshSkin() {
		loadSkin();
	}

	private void loadSkin() {
		// The card background uses the skin's card color with a shadow. The price and the rise
		// count share the up color, while fall and flat use their own colors.
		bk_zdp.setBackgroundDrawable(DrawableUtils.getShadowDrawable(getContext(), SkinManager.getColor("cardBackgroundColor"), 4, 2, 2));
		bk_jg.setTextColor(SkinManager.getColor("HqZColor"));
		tv_zhang.setTextColor(SkinManager.getColor("HqZColor"));
		tv_die.setTextColor(SkinManager.getColor("HqDColor"));
		tv_ping.setTextColor(SkinManager.getColor("HqPColor"));

		tv_title_zhang.setTextColor(SkinManager.getColor("hypaintColor"));
		tv_title_die.setTextColor(SkinManager.getColor("hypaintColor"));
		tv_title_ping.setTextColor(SkinManager.getColor("hypaintColor"));
	}
}
