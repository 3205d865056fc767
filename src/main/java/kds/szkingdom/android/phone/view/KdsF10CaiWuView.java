/*
 * Inflates a fixed financial-summary layout into this LinearLayout, then binds its TextViews and
 * colours them from the current skin. The constructor inflates first, then calls initViews, which
 * looks up every view by id and applies one of two skin colour keys: one for the caption views and
 * section headers, the other for the value views and section labels. setData then copies the
 * string fields of a ZXF10CWXXProtocol response into the value views, appending the 万元 unit suffix
 * to some of them. Because setData writes through fields that only initViews assigns, it needs
 * initViews to have run first. A KdsCache obtained from the context is kept in a field.
 */
package kds.szkingdom.android.phone.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.utils.KdsCache;
import com.fennovik.common.protocol.zx.ZXF10CWXXProtocol;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

public class KdsF10CaiWuView extends LinearLayout {
	/**
	 * Value views that setData fills, plus three section labels (txt_lirun, txt_zcfz, txt_xjll)
	 * that setData never writes; initViews colours all of them with the value colour key.
	 */
	private TextView txt_lirun,txt_mgsy,txt_yysr,txt_zysrzzl,txt_yylr,txt_tzsy,txt_jlr,
					 txt_zcfz,txt_mgjzc,txt_jzcsyl,txt_zczj,txt_fzzj,txt_gdqy,
					 txt_xjll,txt_mgxjl,txt_jyxjlje,txt_tzxjlje,txt_czxjlje;
	
	/**
	 * Caption views beside each value; after initViews colours them with the caption key, they are
	 * not touched again.
	 */
	private TextView txt_mgsy_title,txt_yysr_title,txt_zysrzzl_title,txt_yylr_title,txt_tzsy_title,txt_jlr_title,
	txt_mgjzc_title,txt_jzcsyl_title,txt_zczj_title,txt_fzzj_title,txt_gdqy_title,
	txt_mgxjl_title,txt_jyxjlje_title,txt_tzxjlje_title,txt_czxjlje_title;
	
	private String stockCode;
	private KdsCache kdsCache;
	
	private Activity mActivity;
	public KdsF10CaiWuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// With a root and attachToRoot set to true, inflate adds the layout's children to this
		// view and returns this view, so parent and this are the same tree.
		View parent = LayoutInflater.from(context).inflate(R.layout.kds_hq_f10_caiwu_view, this,true);
		// Must follow inflation; before it, findViewById would return null for every id and the
		// colour calls would fail.
		initViews(parent);
		kdsCache =KdsCache.get(context);
	}
	/**
	 * Binds each field by id, then colours the views. Every id used here must exist in the
	 * inflated layout, otherwise the matching setTextColor call throws a NullPointerException.
	 */
	private void initViews(final View parent) {
		txt_lirun = (TextView) parent.findViewById(R.id.txt_f10_lirun);
		txt_mgsy = (TextView) parent.findViewById(R.id.txt_lirun_mgsy);
		txt_yysr = (TextView) parent.findViewById(R.id.txt_lirun_yysr);
		txt_zysrzzl = (TextView) parent.findViewById(R.id.txt_lirun_zysrzzl);
		txt_yylr = (TextView) parent.findViewById(R.id.txt_lirun_yylr);
		txt_tzsy = (TextView) parent.findViewById(R.id.txt_lirun_tzsy);
		txt_jlr = (TextView) parent.findViewById(R.id.txt_lirun_jlr);
		
		
		txt_zcfz = (TextView) parent.findViewById(R.id.txt_f10_zichanfuzhai);
		txt_mgjzc = (TextView) parent.findViewById(R.id.txt_zcfz_mgjzc);
		txt_jzcsyl = (TextView) parent.findViewById(R.id.txt_zcfz_jzcsyl);
		txt_zczj = (TextView) parent.findViewById(R.id.txt_zcfz_zczj);
		txt_fzzj = (TextView) parent.findViewById(R.id.txt_zcfz_fzzj);
		txt_gdqy = (TextView) parent.findViewById(R.id.txt_zcfz_gdqy);
		
		txt_xjll = (TextView) parent.findViewById(R.id.txt_f10_xianjinliuliang);
		txt_mgxjl = (TextView) parent.findViewById(R.id.txt_xjll_mgxjl);
		txt_jyxjlje = (TextView) parent.findViewById(R.id.txt_xjll_jjxjlje);
		txt_tzxjlje = (TextView) parent.findViewById(R.id.txt_xjll_tzxjlje);
		txt_czxjlje = (TextView) parent.findViewById(R.id.txt_xjll_czxjlje);
		
		
		txt_mgsy_title = (TextView) parent.findViewById(R.id.txt_lirun_mgsy_title);
		txt_yysr_title = (TextView) parent.findViewById(R.id.txt_lirun_yysr_title);
		txt_zysrzzl_title = (TextView) parent.findViewById(R.id.txt_lirun_zysrzzl_title);
		txt_yylr_title = (TextView) parent.findViewById(R.id.txt_lirun_yylr_title);
		txt_tzsy_title = (TextView) parent.findViewById(R.id.txt_lirun_tzsy_title);
		txt_jlr_title = (TextView) parent.findViewById(R.id.txt_lirun_jlr_title);
		
		
		txt_mgjzc_title = (TextView) parent.findViewById(R.id.txt_zcfz_mgjzc_title);
		txt_jzcsyl_title = (TextView) parent.findViewById(R.id.txt_zcfz_jzcsyl_title);
		txt_zczj_title = (TextView) parent.findViewById(R.id.txt_zcfz_zczj_title);
		txt_fzzj_title = (TextView) parent.findViewById(R.id.txt_zcfz_fzzj_title);
		txt_gdqy_title = (TextView) parent.findViewById(R.id.txt_zcfz_gdqy_title);
		
		txt_mgxjl_title = (TextView) parent.findViewById(R.id.txt_xjll_mgxjl_title);
		txt_jyxjlje_title = (TextView) parent.findViewById(R.id.txt_xjll_jjxjlje_title);
		txt_tzxjlje_title = (TextView) parent.findViewById(R.id.txt_xjll_tzxjlje_title);
		txt_czxjlje_title = (TextView) parent.findViewById(R.id.txt_xjll_czxjlje_title);
		
		
		// Section headers are looked up on this rather than on parent, which is the same view.
		// They stay local because nothing later needs them.
		TextView tx_lrb_title = (TextView) findViewById(R.id.tx_lrb_title);
		tx_lrb_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		TextView tx_zcfzb_title = (TextView) findViewById(R.id.tx_zcfzb_title);
		tx_zcfzb_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		TextView tx_xjll_title = (TextView) findViewById(R.id.tx_xjll_title);
		tx_xjll_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		
		// Caption views get the f10 title colour key; colours are set only here, during
		// construction.
		txt_mgsy_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_yysr_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_zysrzzl_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_yylr_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_tzsy_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_jlr_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_mgjzc_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_jzcsyl_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_zczj_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_fzzj_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_gdqy_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_mgxjl_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_jyxjlje_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_tzxjlje_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_czxjlje_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		// Value views and section labels get the second colour key, keeping them visually apart
		// from their captions.
		txt_lirun.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_mgsy.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_yysr.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_zysrzzl.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_yylr.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_tzsy.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_jlr.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_zcfz.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_mgjzc.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_jzcsyl.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_zczj.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_fzzj.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_gdqy.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_xjll.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_mgxjl.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_jyxjlje.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_tzxjlje.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_czxjlje.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
	}
	/**
	 * Each value is shown as the protocol field's text, unchanged or with 万元 appended; nothing is
	 * parsed or formatted. Call it only after the constructor, because the views come from
	 * initViews.
	 */
	private void setData(ZXF10CWXXProtocol protocol) {
		txt_mgsy.setText(protocol.resp_mgsy);
		// String concatenation appends the unit, so resp_yysr "12345.67" shows as "12345.67万元". A
		// null field becomes the text "null万元", while a null passed straight to setText on an
		// unsuffixed view shows as empty.
		txt_yysr.setText(protocol.resp_yysr+"万元");
		// This value and resp_mgsy, resp_mgjzc, resp_jzcsyl and resp_mgxjl are shown without any
		// unit suffix.
		txt_zysrzzl.setText(protocol.resp_zysrzzl);
		txt_yylr.setText(protocol.resp_yylr+"万元");
		txt_tzsy.setText(protocol.resp_tzsy+"万元");
		txt_jlr.setText(protocol.resp_jlr+"万元");
		txt_mgjzc.setText(protocol.resp_mgjzc);
		txt_jzcsyl.setText(protocol.resp_jzcsyl);
		txt_zczj.setText(protocol.resp_zczj+"万元");
		txt_fzzj.setText(protocol.resp_fzzj+"万元");
		txt_gdqy.setText(protocol.resp_gdqy+"万元");
		txt_mgxjl.setText(protocol.resp_mgxjl);
		txt_jyxjlje.setText(protocol.resp_jyxjlje+"万元");
		txt_tzxjlje.setText(protocol.resp_tzxjlje+"万元");
		txt_czxjlje.setText(protocol.resp_czxjlje+"万元");
	}
}
