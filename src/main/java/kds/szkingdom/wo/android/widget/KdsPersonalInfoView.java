/*
 * Personal info panel that inflates its layout into itself and keeps a reference to each text,
 * icon and clickable row. The owning screen fills it through one setter per value, recolours every
 * text at once, attaches click listeners, and uses the id getters to tell which child was clicked.
 * The trade account block (name, branch, manager and manager's phone) is shown or hidden as a
 * whole with setVisibleLlJyLogin. refreshLanguage rereads the label texts from resources.
 */
package kds.szkingdom.wo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.common.android.base.Res;
import com.fennovik.modeWO.android.phone.R;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGView;

/**
 * 个人中心登录后的个人信息面板：手机号（带修改图标）、我的自选和我的足迹数目，
 * 以及交易登录后的姓名、营业部、客户经理和客户经理电话（带拨号图标）。
 */
public class KdsPersonalInfoView extends LinearLayout {
	private TextView tv_telephone;
	private SVGView svg_modify;
	private LinearLayout ll_myuserstock;
	private TextView tv_mystock;
	private TextView tv_mystock_label;
	private LinearLayout ll_myfootprint;
	private TextView tv_myfoot;
	private TextView tv_myfoot_label;
	private LinearLayout ll_jy_login;
	private TextView tv_jy_login_title;
	private TextView tv_name_label;
	private TextView tv_name;
	private TextView tv_yyb_label;
	private TextView tv_yyb;
	private TextView tv_manager_label;
	private TextView tv_manager;
	private TextView tv_manager_telephone_label;
	private TextView tv_manager_telephone;
	private SVGView svg_telephone;

	public KdsPersonalInfoView(Context context) {
		this(context, null);
	}

	public KdsPersonalInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// With attachToRoot true, the layout's views are placed inside this LinearLayout, so the
		// findViewById calls below search them.
		LayoutInflater.from(context).inflate(R.layout.kds_wo_personal_info_view, this, true);
		// Every lookup assumes the layout holds this id. A missing id leaves the field null, and
		// its setter then throws.
		tv_telephone = (TextView) findViewById(R.id.kpiv_tv_telephone);
		svg_modify = (SVGView) findViewById(R.id.kpiv_svg_modify);
		ll_myuserstock = (LinearLayout) findViewById(R.id.kpiv_ll_myuserstock);
		tv_mystock = (TextView) findViewById(R.id.kpiv_tv_mystock);
		tv_mystock_label = (TextView) findViewById(R.id.kpiv_tv_mystock_label);
		ll_myfootprint = (LinearLayout) findViewById(R.id.kpiv_ll_myfootprint);
		tv_myfoot = (TextView) findViewById(R.id.kpiv_tv_myfoot);
		tv_myfoot_label = (TextView) findViewById(R.id.kpiv_tv_myfoot_label);
		ll_jy_login = (LinearLayout) findViewById(R.id.kpiv_ll_jy_login);
		tv_jy_login_title = (TextView) findViewById(R.id.kpiv_tv_jy_login_title);
		tv_name_label = (TextView) findViewById(R.id.kpiv_tv_name_label);
		tv_name = (TextView) findViewById(R.id.kpiv_tv_name);
		tv_yyb_label = (TextView) findViewById(R.id.kpiv_tv_yyb_label);
		tv_yyb = (TextView) findViewById(R.id.kpiv_tv_yyb);
		tv_manager_label = (TextView) findViewById(R.id.kpiv_tv_manager_label);
		tv_manager = (TextView) findViewById(R.id.kpiv_tv_manager);
		tv_manager_telephone_label = (TextView) findViewById(R.id.kpiv_tv_manager_telephone_label);
		tv_manager_telephone = (TextView) findViewById(R.id.kpiv_tv_manager_telephone);
		svg_telephone = (SVGView) findViewById(R.id.kpiv_svg_telephone);
	}

	/** 所有文字设为同一颜色 */
	public void setTextColorForAll(int color) {
		// Covers labels and values but not the two SVG icons. Those get their look from
		// setBackGroundForTelephone and setBackGroundForModify instead.
		TextView[] textViews = { tv_telephone, tv_mystock, tv_mystock_label, tv_myfoot, tv_myfoot_label, tv_jy_login_title,
				tv_name_label, tv_name, tv_yyb_label, tv_yyb, tv_manager_label, tv_manager, tv_manager_telephone_label,
				tv_manager_telephone };
		for (TextView textView : textViews) {
			textView.setTextColor(color);
		}
	}

	public void setBackGroundForTelephone(SVGParserRenderer renderer) {
		// Draws the dial icon with the given SVG renderer, replacing any earlier one.
		svg_telephone.setSVGRenderer(renderer, null);
	}

	public void setBackGroundForModify(SVGParserRenderer renderer) {
		svg_modify.setSVGRenderer(renderer, null);
	}

	public void setTextForTelephone(String telephone) {
		tv_telephone.setText(telephone);
	}

	/**
	 * Counts arrive as ready-made strings, and the view does no number formatting.
	 */
	public void setTextForMystock(String count) {
		tv_mystock.setText(count);
	}

	public void setTextForMyfoot(String count) {
		tv_myfoot.setText(count);
	}

	/**
	 * The name, branch and manager fields are inside the trade block, so they appear only while
	 * setVisibleLlJyLogin(true) is in effect.
	 */
	public void setTextForName(String name) {
		tv_name.setText(name);
	}

	public void setTextForYyb(String yyb) {
		tv_yyb.setText(yyb);
	}

	public void setTextForManager(String manager) {
		tv_manager.setText(manager);
	}

	public void setTextForManagerTelephone(String telephone) {
		tv_manager_telephone.setText(telephone);
	}

	/** 客户经理电话，拨号图标点击时拨打 */
	public String getTelephoneNum() {
		// Returns the text currently shown in the manager's phone field, which is an empty string
		// if nothing was set.
		return tv_manager_telephone.getText().toString();
	}

	/** 交易账户信息区是否显示 */
	public void setVisibleLlJyLogin(boolean visible) {
		// Uses GONE rather than INVISIBLE, so the hidden block takes no space and the panel
		// shrinks.
		ll_jy_login.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOnClickListenerForTelephoneImage(View.OnClickListener listener) {
		// The listener goes on the icon, not on the number text.
		svg_telephone.setOnClickListener(listener);
	}

	public void setOnClickListenerForModifyImage(View.OnClickListener listener) {
		svg_modify.setOnClickListener(listener);
	}

	public void setOnClickListenerForMyUserStock(View.OnClickListener listener) {
		ll_myuserstock.setOnClickListener(listener);
	}

	public void setOnClickLisenerForMyFootprint(View.OnClickListener listener) {
		ll_myfootprint.setOnClickListener(listener);
	}

	/**
	 * These id getters let one shared listener tell the four click targets apart by comparing
	 * v.getId().
	 */
	public int getIdForTelephoneImage() {
		return svg_telephone.getId();
	}

	public int getIdForModifyImage() {
		return svg_modify.getId();
	}

	public int getIdForMyUserStockLL() {
		return ll_myuserstock.getId();
	}

	public int getIdForMyFootprintLL() {
		return ll_myfootprint.getId();
	}

	/** 语言切换后重新读取各标签文字 */
	public void refreshLanguage() {
		// Updates labels only. Values such as the name or the counts keep what was set.
		tv_mystock_label.setText(Res.getString(R.string.kds_wo_my_userstock));
		tv_myfoot_label.setText(Res.getString(R.string.kds_wo_my_footprint));
		tv_jy_login_title.setText(Res.getString(R.string.kds_wo_jy_login_info));
		tv_name_label.setText(Res.getString(R.string.kds_wo_user_name));
		tv_yyb_label.setText(Res.getString(R.string.kds_wo_opening_department));
		tv_manager_label.setText(Res.getString(R.string.kds_wo_account_manager));
		tv_manager_telephone_label.setText(Res.getString(R.string.kds_wo_manager_telephone));
	}
}
