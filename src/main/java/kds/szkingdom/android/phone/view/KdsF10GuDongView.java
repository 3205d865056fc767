/*
 * Inflates a shareholder layout into this LinearLayout and, in the constructor alone, binds its
 * caption, value and column-header TextViews plus two list containers. It then colours the text
 * from the skin: caption and column-header views get the f10 title key, and the four value views
 * get the second key. A KdsCache obtained from the context is kept in a field.
 */
package kds.szkingdom.android.phone.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.utils.KdsCache;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

public class KdsF10GuDongView extends LinearLayout {
	private Context mContext;
	private TextView txt_zgb_title, txt_ltag_title, txt_gdrs_title, txt_rjcg_title,
	txt_zgb, txt_ltag, txt_gdrs, txt_rjcg,txt_gd_gd,txt_gd_zb,txt_gd_bd;

	/**
	 * List containers found by ids ll_ltgd_list and ll_jjcg_list; the class only stores the
	 * references.
	 */
	private LinearLayout ll_ltgd,ll_jjcg;
	private String stockCode;
	private KdsCache kdsCache;

	private Activity mActivity;

	public KdsF10GuDongView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// Must precede every lookup below; with attachToRoot true, the children are added to this
		// view, where findViewById searches.
		LayoutInflater.from(this.mContext).inflate(
				R.layout.kds_hq_f10_gudong_view, this, true);
		txt_zgb_title = (TextView) findViewById(R.id.txt_gd_zgb_title);
		// The txt_ltag fields are bound to ids spelled ldag, not ltag.
		txt_ltag_title = (TextView) findViewById(R.id.txt_gd_ldag_title);
		txt_gdrs_title = (TextView) findViewById(R.id.txt_gd_gdrs_title);
		txt_rjcg_title = (TextView) findViewById(R.id.txt_gd_rjcg_title);
		txt_zgb = (TextView) findViewById(R.id.txt_gd_zgb);
		txt_ltag = (TextView) findViewById(R.id.txt_gd_ldag);
		txt_gdrs = (TextView) findViewById(R.id.txt_gd_gdrs);
		txt_rjcg = (TextView) findViewById(R.id.txt_gd_rjcg);
		
		// Column header views of one list, kept as fields; they are coloured with the caption key
		// below.
		txt_gd_gd =(TextView) findViewById(R.id.txt_gd_gd);
		txt_gd_zb =(TextView) findViewById(R.id.txt_gd_zb);
		txt_gd_bd =(TextView) findViewById(R.id.txt_gd_bd);
		
		
		// The second list's column headers are locals, since they are only coloured once here.
		TextView txt_jjcg_gd =(TextView) findViewById(R.id.txt_jjcg_gd);
		TextView txt_jjcg_zb =(TextView) findViewById(R.id.txt_jjcg_zb);
		TextView txt_jjcg_bd =(TextView) findViewById(R.id.txt_jjcg_bd);

		TextView tx_jbxx_title = (TextView) findViewById(R.id.tx_jbxx_title);
		tx_jbxx_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		
		TextView tx_sdltgd_title = (TextView) findViewById(R.id.tx_sdltgd_title);
		tx_sdltgd_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		
		TextView tx_jjcg_title = (TextView) findViewById(R.id.tx_jjcg_title);
		tx_jjcg_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		
		txt_zgb_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_ltag_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_gdrs_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_rjcg_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		// Only these four value views take the second colour key; every other text view in this
		// class uses the caption key.
		txt_zgb.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_ltag.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_gdrs.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_rjcg.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_gd_gd.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_gd_zb.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_gd_bd.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		
		txt_jjcg_gd.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_jjcg_zb.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_jjcg_bd.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		
		// These lookups come after the colouring, which is fine because inflation has already
		// created every child.
		ll_ltgd = (LinearLayout) findViewById(R.id.ll_ltgd_list);
		ll_jjcg = (LinearLayout) findViewById(R.id.ll_jjcg_list);
		
		
		kdsCache = KdsCache.get(this.mContext);
	}

	

}
