/*
 * Inflates a company-profile layout into this LinearLayout and, all in the constructor, binds
 * caption and value TextViews and two LinearLayout containers, then colours the text from the
 * skin. Inflation has to come first, because every findViewById call reads the inflated children.
 * Caption views and the txt_fhsp column labels get the f10 title colour key, and the value views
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

public class KdsF10GaiKuangView extends LinearLayout {
	/**
	 * Held so the constructor can inflate the layout and fetch the KdsCache from the same context.
	 */
	private Context mContext;
	private TextView txt_gsmc_title, txt_ssrq_title, txt_fxjg_title, txt_fxsl_title, txt_ssdq_title, txt_sshy_title,
			txt_zyyw_title, txt_gsmc, txt_ssrq, txt_fxjg, txt_fxsl, txt_ssdq, txt_sshy, txt_zyyw, txt_fhsp_nd,
			txt_fhsp_fd, txt_fhsp_cqr;

	/**
	 * Container view found by id ll_zygc_parent; the class only stores the reference.
	 */
	private LinearLayout ll_zygc;

	/**
	 * Container view found by id ll_fhsp_parent; the class only stores the reference.
	 */
	private LinearLayout ll_fhsp;
	private String stockCode;
	private KdsCache kdsCache;

	private Activity mActivity;

	public KdsF10GaiKuangView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.mContext = context;
		// attachToRoot is true, so the inflated children join this view and the later findViewById
		// calls on this can find them.
		LayoutInflater.from(this.mContext).inflate(R.layout.kds_hq_f10_gaikuang_view, this, true);

		// If any id below is missing from the layout, its field is null and the setTextColor calls
		// further down throw.
		txt_gsmc_title = (TextView) findViewById(R.id.txt_gsjj_gsmc_title);
		txt_ssrq_title = (TextView) findViewById(R.id.txt_gsjj_ssrq_title);
		txt_fxjg_title = (TextView) findViewById(R.id.txt_gsjj_fxjg_title);
		txt_fxsl_title = (TextView) findViewById(R.id.txt_gsjj_fxsl_title);
		txt_ssdq_title = (TextView) findViewById(R.id.txt_gsjj_ssdq_title);
		txt_sshy_title = (TextView) findViewById(R.id.txt_gsjj_sshy_title);
		txt_zyyw_title = (TextView) findViewById(R.id.txt_gsjj_zyyw_title);

		txt_gsmc = (TextView) findViewById(R.id.txt_gsjj_gsmc);
		txt_ssrq = (TextView) findViewById(R.id.txt_gsjj_ssrq);
		txt_fxjg = (TextView) findViewById(R.id.txt_gsjj_fxjg);
		txt_fxsl = (TextView) findViewById(R.id.txt_gsjj_fxsl);
		txt_ssdq = (TextView) findViewById(R.id.txt_gsjj_ssdq);
		txt_sshy = (TextView) findViewById(R.id.txt_gsjj_sshy);
		txt_zyyw = (TextView) findViewById(R.id.txt_gsjj_zyyw);

		txt_fhsp_nd = (TextView) findViewById(R.id.txt_fhsp_nd);
		// The field txt_fhsp_fd is bound to the id txt_fhsp_fa; edit that id, not a guessed one,
		// when changing the layout.
		txt_fhsp_fd = (TextView) findViewById(R.id.txt_fhsp_fa);
		txt_fhsp_cqr = (TextView) findViewById(R.id.txt_fhsp_cqr);
		ll_zygc = (LinearLayout) findViewById(R.id.ll_zygc_parent);
		ll_fhsp = (LinearLayout) findViewById(R.id.ll_fhsp_parent);
		kdsCache = KdsCache.get(this.mContext);

		// Header and unit views are kept as locals because they are coloured once and never used
		// again.
		TextView tx_gsjj_title = (TextView) findViewById(R.id.tx_gsjj_title);
		tx_gsjj_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));

		TextView tx_zysrgc_title = (TextView) findViewById(R.id.tx_zysrgc_title);
		tx_zysrgc_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));

		// The unit label uses the caption colour key, not the value key.
		TextView txt_zysr_unit = (TextView) findViewById(R.id.txt_zysr_unit);
		txt_zysr_unit.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));

		TextView tx_fhsp_title = (TextView) findViewById(R.id.tx_fhsp_title);
		tx_fhsp_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));

		txt_gsmc_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_ssrq_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_fxjg_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_fxsl_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_ssdq_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_sshy_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_zyyw_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));

		// Value views use the second colour key, which sets them apart from their captions above.
		txt_gsmc.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_ssrq.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_fxjg.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_fxsl.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_ssdq.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_sshy.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_zyyw.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		// These three views use the caption colour key even though their names lack the _title
		// suffix.
		txt_fhsp_nd.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_fhsp_fd.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_fhsp_cqr.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
	}
}
