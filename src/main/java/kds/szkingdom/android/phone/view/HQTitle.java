/*
 * Renders the quote header card of a security detail screen, inflating one of several layouts by
 * security type and filling its cells from either of two quote protocol responses. A caller passes
 * a type code and a response to setData or setKxData. The first call, and any later call whose
 * code differs from mainType, runs setStockType, which sets the type flags, inflates and binds the
 * matching layout, and applies the skin colors. Each update copies the response into KFloat and
 * String fields, then fills the top price row, the secondary row and one type-specific bottom
 * grid. The shared zd_index picks a color from colors just before each colored cell is written.
 * Tapping the card shows or hides the bottom grid and swaps the switcher icon.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.android.phone.BundleCustomKeyValue;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.PlatformConfig;
import com.fennovik.android.phone.utils.DrawableUtils;
import com.fennovik.android.phone.view.MinuteViewTheme;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.hq.HQFSZHProtocol;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;
import com.fennovik.commons.util.DateUtils;
import com.fennovik.commons.util.StringUtils;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import java.text.DecimalFormat;

import kds.szkingdom.android.phone.activity.hq.HqShiChangActivityNew;
import kds.szkingdom.android.phone.util.QuotesFieldUtils;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * Acts as its own click listener: setStockType registers this on the inflated root, and onClick
 * reacts only to clicks on that root.
 */
public class HQTitle extends LinearLayout implements View.OnClickListener{
	/**
	 * Copied from MinuteViewTheme once, when the class loads, so later changes there are not seen
	 * here.
	 */
	public static int clr_fs_red;
	public static int clr_fs_green;
	static{
		clr_fs_red = MinuteViewTheme.clr_fs_red;
		clr_fs_green = MinuteViewTheme.clr_fs_green;
	}
	/**
	 * Shared scratch index into colors and colors2: 0 for below the previous close, 1 for level or
	 * neutral, 2 for above. Each refresh method sets it just before coloring a cell, so its value
	 * between calls carries no meaning.
	 */
	private int zd_index = 1;
	/**
	 * Built once per instance from the static colors and the skin, so a skin switch reaches only
	 * views created after it. Index 1 is the neutral color used for index quotes and suspended
	 * stocks.
	 */
	private int[] colors = {clr_fs_green, SkinManager.getColor("geguDetail_topDataText_defaultColor"), HQTitle.clr_fs_red};
	/**
	 * Same green and red as colors, but with the index text color in the middle slot; used only
	 * when PlatformConfig.isShowIndicator() holds and the type is a stock index.
	 */
	private int[] colors2 = {clr_fs_green, SkinManager.getColor("GeGuZhiShuTextColor"), HQTitle.clr_fs_red};	
	
	private boolean isFutures=false;
	private boolean isPersonalStock=false;
	private boolean isHGTStocks = false;
	private boolean isSGTStocks = false;
	private boolean isHKStocks = false;
	private boolean isHKZS = false;
	private boolean isStockIndex=false;
	private boolean isStockOption = false;
	private boolean isGzType = false;
	private boolean isB2HStocks = false;
	private boolean isZQStocks = false;
	/**
	 * Set to true by setData or setKxData when a response reports suspension. Neither update path
	 * sets it back to false, so the label stays for the life of this view.
	 */
	private boolean isShowSuspended = false;
	/**
	 * Placeholder text that KFloat.toString() can return for a missing value. The code compares
	 * against it and also writes it to cells for suspended or empty values.
	 */
	private static final String CHANGE_STOKE_FLAG = "--";
	
	LinearLayout ll_fenshi_bk;
	LinearLayout ll_title_bottom;
	SVGView   svg_fenshi_bk;
    LinearLayout  ll_hszs,ll_gegu,ll_zqhg_group; 
    private LinearLayout ll_gz_type_group;
    private ImageView pankou_switcher;
	ViewGroup ll_ggqq_layout;
	/**
	 * The value returned by LayoutInflater.inflate with attachToRoot true, which is the root
	 * passed in, so this is the HQTitle itself.
	 */
	private View mView;
	
	TextView txt_zjcj;
	TextView txt_zd;
	TextView txt_zdf;
	TextView txt_tingpai;
	private KFloat kfZjcj = new KFloat();
	private KFloat kfZd = new KFloat();
	private KFloat kfZdf = new KFloat();
	
	TextView txt_fenshi_bk;
	TextView txt_fenshi_bk_zdf;
	
	TextView txt_jrkp;
	TextView txt_zrsp;
	TextView txt_cjl;
	TextView txt_hsl;
	private KFloat kfJrkp = new KFloat();
	private KFloat kfZrsp = new KFloat();
	private KFloat kfZcjl = new KFloat();
	private KFloat kfHsl = new KFloat();
	TextView txt_title_jrkp;
	TextView txt_title_zrsp;
	TextView txt_title_cjl;
	TextView txt_title_hsl;
	TextView txt_title1;
	TextView txt_title2;
	
	TextView txt_gegu_zg;
	TextView txt_gegu_zd;
	TextView txt_gegu_cje;
	TextView txt_gegu_np;
	TextView txt_gegu_wp;
	TextView txt_gegu_zsz;
	TextView txt_gegu_syl;
	TextView txt_gegu_lt;
	TextView txt_gegu_liutongguben;
	TextView txt_gegu_liutongshizhi;
	TextView txt_gegu_shijinglv;
	TextView txt_gegu_shiyinglv_dong;
	TextView txt_gegu_shiyinglv_jing;
	TextView txt_gegu_zf;
	TextView txt_gegu_zongguben;
	private TextView txt_gegu_liutong;
	private TextView txt_gegu_shiyinglv;
	
	private KFloat kfZgcj = new KFloat();
	private KFloat kfZdcj = new KFloat();
	private KFloat kfZcjje = new KFloat();
	private KFloat kfBuyp = new KFloat();
	private KFloat kfSelp = new KFloat();
	private KFloat kfZsz = new KFloat();
	private KFloat kfSyl = new KFloat();
	private KFloat kfZf = new KFloat();
	private KFloat kfLiutongshizhi = new KFloat();
	
	private String hgjg;
	
	/**
	 * These KFloat fields have no initializer and stay null until the first response is stored,
	 * which is why setGeGuBottomData checks some of them for null.
	 */
	private KFloat kfZongguben;
	private KFloat kfLiutongguben;
	private KFloat kfShijinglv;
	private KFloat kfShiyinglvJing;
	private KFloat sBKZDF = new KFloat();

	TextView txt_gegu_title_zg;
	TextView txt_gegu_title_zd;
	TextView txt_gegu_title_cje;
	TextView txt_gegu_title_np;
	TextView txt_gegu_title_wp;
	TextView txt_gegu_title_zsz;
	TextView txt_gegu_title_syl;
	TextView txt_gegu_title_lt;
	TextView txt_gegu_title_zongguben;
	TextView txt_gegu_title_liutongguben;
	TextView txt_gegu_title_liutongshizhi;
	TextView txt_gegu_title_shiyinglv_dong;
	TextView txt_gegu_title_shiyinglv_jing;
	TextView txt_gegu_title_zf;
	TextView txt_gegu_title_shijinglv;
	
	TextView  txt_gegu_title_junjia;
	TextView  txt_gegu_junjia;
	TextView  txt_gegu_title_zhangtingjia;
	TextView  txt_gegu_zhangtingjia;
	TextView  txt_gegu_title_dietingjia;
	TextView  txt_gegu_dietingjia;
	
	TextView  txt_gegu_title_xianshou;
	TextView  txt_gegu_xianshou;
	private KFloat kfJunjia;
	private KFloat kfZhangtingjia;
	private KFloat kfDietingjia;
	private KFloat kfXianshou;
	
	TextView  txt_gegu_title_weibi;
	TextView  txt_gegu_weibi;
	private KFloat kfWeibi;
	
	TextView  txt_gegu_title_liangbi;
	TextView  txt_gegu_liangbi;
	private KFloat kfLiangbi;

	private String sBK;
	
	private TextView txt_ggt_cjl;
	private TextView txt_ggt_ssjjckj;
	private TextView txt_ggt_wppl;
	private TextView txt_ggt_fx;
	private TextView txt_ggt_ljqj;
	private TextView txt_ggt_ljqjckj;
	private TextView txt_ggt_cjj;
	private TextView txt_ggt_np;
	private TextView txt_ggt_wp;

	private ViewGroup ll_ggt;
	private LinearLayout ll_ggt_bidding;
	private LinearLayout ll_ljqj_layout2;
	
	private LinearLayout ll_ljqj_layout1;
	private RelativeLayout rl_wpplfx_layout;
	
	/**
	 * Public so callers can read the latest circuit-breaker data. They are written only when
	 * isSupportCircuitBreakers holds, and each missing piece becomes an empty string, except that
	 * qty becomes "0" and direction is copied as it came.
	 */
	public String startTime;
	public String endTime;
	public String cas_refPrice;
	public String cas_lowPrice;
	public String cas_upPrice;
	public String vcm_lowPrice;
	public String vcm_refPrice;
	public String vcm_upPrice;
	public String qty;
	public String direction;
	
	TextView txt_hszs_zjs;
	TextView txt_hszs_pjs;
	TextView txt_hszs_djs;
	TextView txt_hszs_zg;
	TextView txt_hszs_zd;
	TextView txt_hszs_cjl;
	
	private String sZjs;
	private String sPjs;
	private String sDjs;
	
	TextView txt_hszs_title_zg;
	TextView txt_hszs_title_zd;
	TextView  txt_hszs_title_cjl;
	TextView  txt_hszs_title_zjs;
	TextView  txt_hszs_title_pjs;
	TextView  txt_hszs_title_djs;
	
	private String s52zg;
	private String s52zd;
	private String sZxl;
	private String sSZ;
	private String sPP;
	private String sXD;
	private String sBKID;
	
	/**
	 * A value of 0 hides the days-and-price group in the bond grid; any other value shows it.
	 */
	private int zzzydays;
	
	private LinearLayout ll_other_line3_3;
	private TextView txt_gz_type_title;
	private TextView	txt_gz_type_content;
	
	TextView txt_zqhg_zjzy_days_title;
	TextView	txt_zqhg_zjzy_days_content;
	
	TextView txt_zqhg_ghjg_title;
	TextView	txt_zqhg_ghjg_content;
	
	TextView txt_ggqq_title_buyprice,txt_ggqq_buyprice;
	TextView txt_ggqq_title_sellprice, txt_ggqq_sellprice;
	TextView txt_ggqq_title_xingquanjia, txt_ggqq_xingquanjia;
	TextView txt_ggqq_title_buycount, txt_ggqq_buycount;
	TextView txt_ggqq_title_sellcount,txt_ggqq_sellcount;
	TextView txt_ggqq_title_chicangliang,txt_ggqq_chicangliang;
	TextView txt_ggqq_title_zuigao, txt_ggqq_zuigao;
	TextView txt_ggqq_title_zuidi, txt_ggqq_zuidi;
	TextView txt_ggqq_title_cangcha,txt_ggqq_cangcha;
	TextView txt_ggqq_title_unit, txt_ggqq_unit;
	TextView txt_ggqq_title_huancunqi, txt_ggqq_huancunqi;
	
	/**
	 * Holds the raw suspension byte from the response, but it is forced to 0 when the response
	 * carries any time-series points. Cells check it for "--", while the suspended label follows
	 * isShowSuspended.
	 */
	private byte bSuspended;
	private short wType;
	private String contractMultiplierUnit;
	private int wMarketID;

	private KFloat kfBuy1Price = new KFloat();
	private KFloat kfSell1Price = new KFloat();
	private KFloat kfExercisePrice = new KFloat();
	private KFloat kfBuy1Volume = new KFloat();
	private KFloat kfSell1Volume = new KFloat();
	private KFloat kfTotalLongPosition = new KFloat();
	private KFloat kfHighPrice = new KFloat();
	private KFloat kfLowPrice = new KFloat();
	private KFloat kfCangcha = new KFloat();
	private String surplusDays;
	
	/**
	 * Starts at -1, which matches none of the codes handled in setStockTypeFlags, so the first
	 * setData or setKxData always builds a layout.
	 */
	private int mainType = -1;
	
	/**
	 * Both colors stay white until setStockType reads them from the skin before binding.
	 */
	private int textColor = Color.WHITE;
	private int textTitleColor = Color.WHITE;
	
	/**
	 * These hold the last top-row texts written by refreshTopPrices, after suffixes and prefixes
	 * were applied, for callers that read them through the getters.
	 */
	private String Zjcj = "";
	private String Zd = "";
	private String Zdf = "";
	/**
	 * Both are read once, when the instance is constructed, and do not change after that.
	 */
	private boolean isGuoyuanPro = PlatformConfig.isAppointedPlatform(2);
    private boolean isSupportCircuitBreakers = Res.getBoolean(R.bool.kconfig_isSupportCircuitBreakers);
	private Context context;
	
	/**
	 * The context is kept because inflation, the SVG renderer and the board click handler all need
	 * it. The click handler casts it to ISubTabView.
	 */
	public HQTitle(Context context) {
		this(context, null);
	}
	
	public HQTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public String getZjcj() {
		return Zjcj;
	}

	public void setZjcj(String zjcj) {
		Zjcj = zjcj;
	}

	public String getZd() {
		return Zd;
	}

	public void setZd(String zd) {
		Zd = zd;
	}

	public String getZdf() {
		return Zdf;
	}

	public void setZdf(String zdf) {
		Zdf = zdf;
	}

	public int getStateColor() {
		return stateColor;
	}

	public void setStateColor(int stateColor) {
		this.stateColor = stateColor;
	}

	/**
	 * Color of the last price in the top row, taken from colors[zd_index] at the end of
	 * refreshTopPrices.
	 */
	private int stateColor;
	
	/**
	 * Finds the last price, change and change-percent cells and the suspension label in the
	 * freshly inflated layout. It also finds the board name row when that feature is on. It must
	 * run after textColor has been read from the skin, because it applies that color at bind time.
	 */
	private void bindBasicViews(View view) {
		
		txt_zjcj = (TextView) view.findViewById(R.id.txt_fenshi_zjcj);
		txt_zjcj.setTextColor(textColor);
		txt_zd = (TextView) view.findViewById(R.id.txt_fenshi_zd);
		txt_zd.setTextColor(textColor);
		txt_zdf  = (TextView) view.findViewById(R.id.txt_fenshi_zdf);
		txt_zdf.setTextColor(textColor);
		txt_tingpai = (TextView) view.findViewById(R.id.txt_tingpai);
		
		// The board row cells are bound only under this flag, and refreshTopPrices writes to them
		// only under the same flag, so the two checks must stay in step.
		if(Res.getBoolean(R.bool.is_show_fenshi_bk)){
			txt_fenshi_bk = (TextView) view.findViewById(R.id.txt_fenshi_bk);
			txt_fenshi_bk.setTextColor(textColor);
			txt_fenshi_bk_zdf = (TextView) view.findViewById(R.id.txt_fenshi_bk_zdf);
			txt_fenshi_bk_zdf.setTextColor(textColor);
			ll_fenshi_bk = (LinearLayout) view.findViewById(R.id.ll_fenshi_bk);
			svg_fenshi_bk = (SVGView)view.findViewById(R.id.svg_fenshi_bk);
			SVGParserRenderer renderer =new SVGParserRenderer(context, R.raw.hq_fenshi_bk_zdf_right);
			svg_fenshi_bk.setSVGRenderer(renderer, "bk");
			// Hidden until refreshTopPrices has real board data to show, so the card never shows
			// the SVG beside empty text.
			svg_fenshi_bk.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * Fills the last price, change and change-percent cells, picks their shared color, and stores
	 * the texts for the getters. Index quotes always use the neutral color and fixed zero change
	 * values. Other types compare the last price with the previous close. When the board row is
	 * enabled it is filled here and made clickable.
	 */
	private void refreshTopPrices() {
		if (isWTypeIndex(wType)) 
			zd_index = 1;
		else {
			// A last price of 10.50 against a close of 10.00 compares as 1, so zd_index becomes 2
			// and the cell is red. A comparison result other than -1, 0 or 1 leaves zd_index as it
			// was.
			switch (KFloatUtils.compare(kfZjcj, kfZrsp)) {
			case  -1: zd_index = 0;  break;
			case  0:  zd_index = 1;  break;
			case  1:  zd_index = 2;  break;
			default:  break;
		 }
		}
		
		
		String zjcj;
		
		// A "--" last price, meaning no trade yet, falls back to the previous close so the cell is
		// never empty.
		if (isWTypeIndex(wType)) {
			if(kfZjcj.toString().equals(CHANGE_STOKE_FLAG)) {
				zjcj = kfZrsp.toString();
			} else {
				zjcj = kfZjcj.toString();
			}
		} else {
			// A suspended non-index security always shows the previous close in the neutral color,
			// even if a last price arrived, overriding the color chosen above.
			if (isShowSuspended) {
				zd_index = 1;
				zjcj = kfZrsp.toString();
			} else {
				if(kfZjcj.toString().equals(CHANGE_STOKE_FLAG)) {
					zjcj = kfZrsp.toString();
				} else {
					zjcj = kfZjcj.toString();
				}
			}
		}
		txt_zjcj.setTextColor(colors[zd_index]);
    	if (isStockOption) {
    		// Option prices are divided by ten and shown with four decimals, so "12.345" becomes
    		// "1.2345". The same scaling is used in refreshSecondaryRow and refreshGgqqData.
    		zjcj = new DecimalFormat("##0.0000").format((StringUtils.parseFloat(zjcj))/10.0F);
		}
		txt_zjcj.setText(zjcj);
		
		String zd;
		if (isWTypeIndex(wType))
			zd = "0.00";
		else {
			// Here the raw bSuspended is checked, not isShowSuspended, so a response with
			// time-series points shows the real change even while the suspended label is set.
			if (bSuspended==1) {
				zd = CHANGE_STOKE_FLAG;
			} else {
				if(kfZd.toString().equals(CHANGE_STOKE_FLAG)) {
					zd = "0.00";
				} else {
					zd = kfZd.toString();
				}
			}
		}
		txt_zd.setTextColor(colors[zd_index]);
    	if (isStockOption) {
    		zd = new DecimalFormat("##0.0000").format((StringUtils.parseFloat(zd))/10.0F);
		}
		// Positive changes get the add_str resource text in front. Texts that hold a minus sign,
		// the placeholder or exactly "0.00" are left as they are, so "0.35" gets the prefix and
		// "-0.35" does not.
		if (!zd.contains("-") && !"--".equals(zd)&&!"0.00".equals(zd)) {
			zd = Res.getString(R.string.add_str)+zd;
		}
		txt_zd.setText(zd);
		
		String zdf;
		if (isWTypeIndex(wType))
			zdf = "0.00%";
		else {
			if(bSuspended==1){
				zdf = CHANGE_STOKE_FLAG;
			} else {
				zdf = kfZdf.toString("%");
			}
		}
		txt_zdf.setTextColor(colors[zd_index]);
		txt_zdf.setText(zdf);
		
		// With the suspended label showing, both change cells are GONE, so the label takes their
		// space. The else branch restores them, which matters because TextViews are reused between
		// updates.
		if (isShowSuspended) {
			txt_tingpai.setText("停牌");
			txt_tingpai.setTextColor(colors[zd_index]);
			txt_tingpai.setVisibility(View.VISIBLE);
			txt_zd.setVisibility(View.GONE);
			txt_zdf.setVisibility(View.GONE);
		} else {
			txt_tingpai.setVisibility(View.GONE);
			txt_zd.setVisibility(View.VISIBLE);
			txt_zdf.setVisibility(View.VISIBLE);
		}
		
		// Under the indicator platform setting, index quotes drop the up and down colors and use
		// the skin's index color. The stored stateColor still comes from colors.
		if (PlatformConfig.isShowIndicator()) {
			if (isStockIndex) {
				txt_zjcj.setTextColor(SkinManager.getColor("GeGuZhiShuTextColor"));
				txt_zd.setTextColor(SkinManager.getColor("GeGuZhiShuTextColor"));
				txt_zdf.setTextColor(SkinManager.getColor("GeGuZhiShuTextColor"));
				txt_tingpai.setTextColor(SkinManager.getColor("GeGuZhiShuTextColor"));
			}
		}
		// Runs after the option scaling and the sign prefix, so the getters return exactly the
		// texts on screen.
		setZjcj(zjcj);
		setZd(zd);
		setZdf(zdf);
		setStateColor(colors[zd_index]);
		
		if(Res.getBoolean(R.bool.is_show_fenshi_bk)){
			// The board name shows "--" while bSuspended is 1 or when the response had no name.
			// sBK is built by string concatenation, so a null name arrives as the text "null", not
			// as null.
			String fenshi_bkmc = (bSuspended==1) ? "--" : (sBK==null || sBK.equals("")) ? "--" : sBK;
			txt_fenshi_bk.setText(fenshi_bkmc);
			// An exact "0.00" stays without a percent sign. Otherwise a positive float2int() gets
			// a plus sign, so 1.23 shows as "+1.23%" and -0.50 as "-0.50%".
			String fenshi_bkzdf = (sBKZDF.toString().equals("0.00")) ? "0.00" : sBKZDF.float2int()>0 ? ("+"+sBKZDF.toString()+"%") : (sBKZDF.toString()+"%");
			txt_fenshi_bk_zdf.setText(fenshi_bkzdf);
			svg_fenshi_bk.setVisibility(View.VISIBLE);
			// A new listener replaces the old one on every refresh. Because the listener reads the
			// fields when the click happens, it always sends the latest board name, code, market
			// and type.
			ll_fenshi_bk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 1);
					bundle.putString("HQ_STOCKNAME", sBK);
					bundle.putString("HQ_BK_CODE", sBKID);
					bundle.putInt("HQ_BK_MARKET", wMarketID);
					bundle.putInt("HQ_BK_TYPE", wType);
					// Opens the board market screen with the bundle. The cast of context to
					// ISubTabView happens only when the row is clicked, so a context that does not
					// implement it fails at that moment.
					KActivityMgr.switchWindow((ISubTabView) context, HqShiChangActivityNew.class, bundle, -1, false);
				}
			});
		}
	}

	/**
	 * Binds the open, previous-close, volume and turnover-rate cells and the two swappable titles.
	 * Every layout in setStockType has these cells, so this runs for all types, right after
	 * bindBasicViews.
	 */
	private void bindSecondaryViews(View view) {
		txt_jrkp = (TextView) view.findViewById(R.id.txt_fenshi_jk);
		txt_jrkp.setTextColor(textColor);
		txt_zrsp = (TextView) view.findViewById(R.id.txt_fenshi_zs);
		txt_zrsp.setTextColor(textColor);
		txt_cjl = (TextView) view.findViewById(R.id.txt_fenshi_cjl);
		txt_cjl.setTextColor(textColor);
		txt_hsl = (TextView) view.findViewById(R.id.txt_fenshi_hsl);
		txt_hsl.setTextColor(textColor);
		
		txt_title_jrkp = (TextView) view.findViewById(R.id.txt_title_jk);
		txt_title_jrkp.setTextColor(textTitleColor);
		txt_title_zrsp = (TextView) view.findViewById(R.id.txt_title_zs);
		txt_title_zrsp.setTextColor(textTitleColor);
		txt_title1 = (TextView) view.findViewById(R.id.txt_fenshi_title1);
		txt_title1.setTextColor(textTitleColor);
		txt_title2 = (TextView) view.findViewById(R.id.txt_fenshi_title2);
		txt_title2.setTextColor(textTitleColor);
	}
	
	/**
	 * Fills the second row. The open price is colored against the previous close, and the other
	 * cells use the neutral color. Cell meanings then change by type: indexes show turnover amount
	 * and amplitude, options show scaled turnover, and some HK, connect and B2H types reuse the
	 * last cell.
	 */
	private void refreshSecondaryRow() {
		// Coloring needs hq_stocklist_textColor_isChange and either a futures type or a non-index
		// quote; otherwise the open price is neutral.
		if ((isFutures || !isWTypeIndex(wType)) && Res.getBoolean(R.bool.hq_stocklist_textColor_isChange)){
			switch (KFloatUtils.compare(kfJrkp, kfZrsp)) {
			case  -1: zd_index = 0;  break;
			case  0:  zd_index = 1;  break;
			case  1:  zd_index = 2;  break;
			default:  break;	    
			 }
		}
		else
			zd_index = 1;
		// Suspended stocks show "--" for the open price. Options are scaled like the top row, so
		// an open of "5.000" becomes "0.5000".
		String jrkp = (bSuspended==1) ? CHANGE_STOKE_FLAG : 
						(isStockOption) ? new DecimalFormat("##0.0000").format((StringUtils.parseFloat(kfJrkp.toString()))/10.0F) : kfJrkp.toString() ;
		txt_jrkp.setTextColor(colors[zd_index]);
		txt_jrkp.setText(jrkp);
		
		txt_zrsp.setTextColor(colors[1]);
		String zrsp = (isStockOption) ? new DecimalFormat("##0.0000").format((StringUtils.parseFloat(kfZrsp.toString()))/10.0F) : kfZrsp.toString();
		txt_zrsp.setText(zrsp);
		
		txt_cjl.setTextColor(colors[1]);
		// The volume gets the market's unit suffix from QuotesFieldUtils. A "--" value stays bare
		// so the placeholder never gets a unit.
		String cjl = (bSuspended==1) ? CHANGE_STOKE_FLAG : 
						(kfZcjl.toString().equals(CHANGE_STOKE_FLAG) ? CHANGE_STOKE_FLAG : kfZcjl.toString()+QuotesFieldUtils.getStockVolumeUnit(wMarketID));
		txt_cjl.setText(cjl);
		
		txt_hsl.setTextColor(colors[1]);
		String hsl = (bSuspended==1) ? CHANGE_STOKE_FLAG : 
						(kfHsl.toString().equals(CHANGE_STOKE_FLAG) ? CHANGE_STOKE_FLAG : kfHsl.toString()+"%");
		txt_hsl.setText(hsl);
		
		// For indexes, or for HK indexes with circuit-breaker support, the volume and
		// turnover-rate cells are relabelled and reused for turnover amount and amplitude. These
		// writes replace the texts set just above and skip the suspension check.
		if ((isStockIndex || (isHKZS && isSupportCircuitBreakers))){
			txt_title1.setText(Res.getString(R.string.kds_hq_chengjiaoe));
			txt_cjl.setText(kfZcjje.toString());
			
			txt_title2.setText(Res.getString(R.string.kds_hq_zhenfu));
			String zf = kfZf.toString().equals(CHANGE_STOKE_FLAG) ? CHANGE_STOKE_FLAG : kfZf.toString()+"%";
			txt_hsl.setText(zf);
		} else {
			if (isStockOption) {
				// The turnover amount may end with the 万 suffix. The suffix is stripped before the
				// tenfold scaling and added back after it, so "123.4万" becomes "12.34万".
				if (kfZcjje.toString().contains("万")) {
					String str = kfZcjje.toString().substring(0, kfZcjje.toString().length()-1);
					String zcjje = new DecimalFormat("##0.00").format((StringUtils.parseFloat(str))/10.0F)+"万";
					txt_hsl.setText(zcjje);
				} else {
					String zcjje = new DecimalFormat("##0.00").format((StringUtils.parseFloat(kfZcjje.toString()))/10.0F);
					txt_hsl.setText(zcjje);
				}
			}else if(isSupportCircuitBreakers && (isHKStocks || isHGTStocks || isSGTStocks)){
				txt_hsl.setText((bSuspended==1) ? CHANGE_STOKE_FLAG : kfZsz.toString());
			}else if (isB2HStocks) {
				txt_title2.setText(Res.getString(R.string.kds_hq_chengjiaoe));
				txt_hsl.setText((bSuspended==1) ? CHANGE_STOKE_FLAG : kfZcjje.toString());
			}
		}
		// This runs last, so under the indicator setting it overrides every color set above for
		// index quotes.
		if(PlatformConfig.isShowIndicator() && isStockIndex){
			txt_jrkp.setTextColor(colors2[1]);
			txt_zrsp.setTextColor(colors2[1]);
			txt_cjl.setTextColor(colors2[1]);
			txt_hsl.setTextColor(colors2[1]);
		}
	}
	
	
	/**
	 * Binds the full stock grid: high, low, amount, inner and outer volume, market value,
	 * amplitude, average, limit prices, last volume, order ratio, volume ratio, book ratio, share
	 * counts and both P/E values. Every lookup is followed straight away by setTextColor, so the
	 * inflated layout must contain every one of these ids.
	 */
	private void bindGeguViews(View view) {
		ll_gegu = (LinearLayout) view.findViewById(R.id.ll_gegu_layout);
		txt_gegu_zg = (TextView) view.findViewById(R.id.txt_gegu_zgcj);
		txt_gegu_zg.setTextColor(textColor);
		txt_gegu_zd = (TextView) view.findViewById(R.id.txt_gegu_zdcj);
		txt_gegu_zd.setTextColor(textColor);
		txt_gegu_cje = (TextView) view.findViewById(R.id.txt_gegu_chengjiaoe);
		txt_gegu_cje.setTextColor(textColor);
		txt_gegu_np = (TextView) view.findViewById(R.id.txt_gegu_neipan);
		txt_gegu_np.setTextColor(textColor);
		txt_gegu_wp = (TextView) view.findViewById(R.id.txt_gegu_waipan);
		txt_gegu_wp.setTextColor(textColor);
		txt_gegu_zsz = (TextView) view.findViewById(R.id.txt_gegu_zongshizhi);
		txt_gegu_zsz.setTextColor(textColor);
		
		txt_gegu_title_zg = (TextView) view.findViewById(R.id.txt_gegu_title_zgcj);
		txt_gegu_title_zg.setTextColor(textTitleColor);
		txt_gegu_title_zd = (TextView) view.findViewById(R.id.txt_gegu_title_zdcj);
		txt_gegu_title_zd.setTextColor(textTitleColor);
		txt_gegu_title_cje = (TextView) view.findViewById(R.id.txt_gegu_title_cje);
		txt_gegu_title_cje.setTextColor(textTitleColor);
		txt_gegu_title_np = (TextView) view.findViewById(R.id.txt_gegu_title_np);
		txt_gegu_title_np.setTextColor(textTitleColor);
		txt_gegu_title_wp = (TextView) view.findViewById(R.id.txt_gegu_title_wp);
		txt_gegu_title_wp.setTextColor(textTitleColor);
		txt_gegu_title_zsz = (TextView) view.findViewById(R.id.txt_gegu_title_zsz);
		txt_gegu_title_zsz.setTextColor(textTitleColor);
		
		txt_gegu_title_zf = (TextView) view.findViewById(R.id.txt_gegu_title_zf);
		txt_gegu_title_zf.setTextColor(textTitleColor);
		txt_gegu_zf = (TextView) view.findViewById(R.id.txt_gegu_zhenfu);
		txt_gegu_zf.setTextColor(textColor);
		
		txt_gegu_title_junjia = (TextView) view.findViewById(R.id.txt_gegu_title_junjia);
		txt_gegu_title_junjia.setTextColor(textTitleColor);
		txt_gegu_junjia = (TextView) view.findViewById(R.id.txt_gegu_junjia);
		txt_gegu_junjia.setTextColor(textColor);
		
		txt_gegu_title_zhangtingjia = (TextView) view.findViewById(R.id.txt_gegu_title_zhangtingjia);
		txt_gegu_title_zhangtingjia.setTextColor(textTitleColor);
		txt_gegu_zhangtingjia = (TextView) view.findViewById(R.id.txt_gegu_zhangtingjia);
		txt_gegu_zhangtingjia.setTextColor(textColor);
		
		txt_gegu_title_dietingjia = (TextView) view.findViewById(R.id.txt_gegu_title_dietingjia);
		txt_gegu_title_dietingjia.setTextColor(textTitleColor);
		txt_gegu_dietingjia = (TextView) view.findViewById(R.id.txt_gegu_dietingjia);
		txt_gegu_dietingjia.setTextColor(textColor);
		
		txt_gegu_title_xianshou = (TextView) view.findViewById(R.id.txt_gegu_title_xianshou);
		txt_gegu_title_xianshou.setTextColor(textTitleColor);
		txt_gegu_xianshou = (TextView) view.findViewById(R.id.txt_gegu_xianshou);
		txt_gegu_xianshou.setTextColor(textColor);
		
		txt_gegu_title_weibi = (TextView) view.findViewById(R.id.txt_gegu_title_weibi);
		txt_gegu_title_weibi.setTextColor(textTitleColor);
		txt_gegu_weibi = (TextView) view.findViewById(R.id.txt_gegu_weibi);
		txt_gegu_weibi.setTextColor(textColor);
		
		txt_gegu_title_liangbi = (TextView) view.findViewById(R.id.txt_gegu_title_liangbi);
		txt_gegu_title_liangbi.setTextColor(textTitleColor);
		txt_gegu_liangbi = (TextView) view.findViewById(R.id.txt_gegu_liangbi);
		txt_gegu_liangbi.setTextColor(textColor);
		
		txt_gegu_title_shijinglv = (TextView) view.findViewById(R.id.txt_gegu_title_shijinglv);
		txt_gegu_title_shijinglv.setTextColor(textTitleColor);
		txt_gegu_shijinglv = (TextView) view.findViewById(R.id.txt_gegu_shijinglv);
		txt_gegu_shijinglv.setTextColor(textColor);
		
		txt_gegu_title_zongguben = (TextView) view.findViewById(R.id.txt_gegu_title_zongguben);
		txt_gegu_title_zongguben.setTextColor(textTitleColor);
		txt_gegu_zongguben = (TextView) view.findViewById(R.id.txt_gegu_zongguben);
		txt_gegu_zongguben.setTextColor(textColor);
		
		txt_gegu_title_liutongguben = (TextView) view.findViewById(R.id.txt_gegu_title_liutongguben);
		txt_gegu_title_liutongguben.setTextColor(textTitleColor);
		txt_gegu_liutongguben = (TextView) view.findViewById(R.id.txt_gegu_liutongguben);
		txt_gegu_liutongguben.setTextColor(textColor);
		
		txt_gegu_title_liutongshizhi = (TextView) view.findViewById(R.id.txt_gegu_title_liutongshizhi);
		txt_gegu_title_liutongshizhi.setTextColor(textTitleColor);
		txt_gegu_liutongshizhi = (TextView) view.findViewById(R.id.txt_gegu_liutongshizhi);
		txt_gegu_liutongshizhi.setTextColor(textColor);
		
		txt_gegu_title_shiyinglv_dong = (TextView) view.findViewById(R.id.txt_gegu_title_shiyinglv_dong);
		txt_gegu_title_shiyinglv_dong.setTextColor(textTitleColor);
		txt_gegu_shiyinglv_dong = (TextView) view.findViewById(R.id.txt_gegu_shiyinglv_dong);
		txt_gegu_shiyinglv_dong.setTextColor(textColor);
		
		txt_gegu_title_shiyinglv_jing = (TextView) view.findViewById(R.id.txt_gegu_title_shiyinglv_jing);
		txt_gegu_title_shiyinglv_jing.setTextColor(textTitleColor);
		txt_gegu_shiyinglv_jing = (TextView) view.findViewById(R.id.txt_gegu_shiyinglv_jing);
		txt_gegu_shiyinglv_jing.setTextColor(textColor);
		
	}
	
	/**
	 * Binds the grid of the layout chosen when isGzType is set. The liutong value goes to
	 * txt_gegu_liutong, not txt_gegu_lt, and that is the field setGZTypeData writes.
	 */
	private void bindGzGeguViews(View view) {
		ll_gegu = (LinearLayout) view.findViewById(R.id.ll_gegu_layout);
		ll_other_line3_3 = (LinearLayout) view.findViewById(R.id.ll_other_line3_3);
		
		txt_gegu_zg = (TextView) view.findViewById(R.id.txt_gegu_zgcj);
		txt_gegu_zg.setTextColor(textColor);
		txt_gegu_zd = (TextView) view.findViewById(R.id.txt_gegu_zdcj);
		txt_gegu_zd.setTextColor(textColor);
		txt_gegu_cje = (TextView) view.findViewById(R.id.txt_gegu_chengjiaoe);
		txt_gegu_cje.setTextColor(textColor);
		txt_gegu_np = (TextView) view.findViewById(R.id.txt_gegu_neipan);
		txt_gegu_np.setTextColor(textColor);
		txt_gegu_wp = (TextView) view.findViewById(R.id.txt_gegu_waipan);
		txt_gegu_wp.setTextColor(textColor);
		txt_gegu_zsz = (TextView) view.findViewById(R.id.txt_gegu_zongshizhi);
		txt_gegu_zsz.setTextColor(textColor);
		
		txt_gegu_title_zg = (TextView) view.findViewById(R.id.txt_gegu_title_zgcj);
		txt_gegu_title_zg.setTextColor(textTitleColor);
		txt_gegu_title_zd = (TextView) view.findViewById(R.id.txt_gegu_title_zdcj);
		txt_gegu_title_zd.setTextColor(textTitleColor);
		txt_gegu_title_cje = (TextView) view.findViewById(R.id.txt_gegu_title_cje);
		txt_gegu_title_cje.setTextColor(textTitleColor);
		txt_gegu_title_np = (TextView) view.findViewById(R.id.txt_gegu_title_np);
		txt_gegu_title_np.setTextColor(textTitleColor);
		txt_gegu_title_wp = (TextView) view.findViewById(R.id.txt_gegu_title_wp);
		txt_gegu_title_wp.setTextColor(textTitleColor);
		txt_gegu_title_zsz = (TextView) view.findViewById(R.id.txt_gegu_title_zsz);
		txt_gegu_title_zsz.setTextColor(textTitleColor);
		
		txt_gegu_title_syl = (TextView) view.findViewById(R.id.txt_gegu_title_syl);
		txt_gegu_title_syl.setTextColor(textTitleColor);
		txt_gegu_syl = (TextView) view.findViewById(R.id.txt_gegu_shiyinglv);
		txt_gegu_syl.setTextColor(textColor);
		
		txt_gegu_title_zf = (TextView) view.findViewById(R.id.txt_gegu_title_zf);
		txt_gegu_title_zf.setTextColor(textTitleColor);
		txt_gegu_zf = (TextView) view.findViewById(R.id.txt_gegu_zhenfu);
		txt_gegu_zf.setTextColor(textColor);
		
		txt_gegu_title_lt = (TextView) view.findViewById(R.id.txt_gegu_title_lt);
		txt_gegu_title_lt.setTextColor(textTitleColor);
		txt_gegu_liutong = (TextView) view.findViewById(R.id.txt_gegu_liutong);
		txt_gegu_liutong.setTextColor(textColor);
		
		txt_gz_type_title = (TextView) view.findViewById(R.id.txt_gz_type_title);
		txt_gz_type_title.setTextColor(textTitleColor);
		txt_gz_type_content = (TextView) view.findViewById(R.id.txt_gz_type_content);
		txt_gz_type_content.setTextColor(textColor);
		
	}
	
	/**
	 * Binds the bond grid. When isGuoyuanLayout() holds, only the bottom bar background is set and
	 * the P/E, amplitude, float value and repo views stay unbound. setZhaiQuanBottomData checks
	 * the same condition before it writes them.
	 */
	private void bindZhaiQuanViews(View view) {
		ll_gegu = (LinearLayout) view.findViewById(R.id.ll_gegu_layout);
		txt_gegu_zg = (TextView) view.findViewById(R.id.txt_gegu_zgcj);
		txt_gegu_zg.setTextColor(textColor);
		txt_gegu_zd = (TextView) view.findViewById(R.id.txt_gegu_zdcj);
		txt_gegu_zd.setTextColor(textColor);
		txt_gegu_cje = (TextView) view.findViewById(R.id.txt_gegu_chengjiaoe);
		txt_gegu_cje.setTextColor(textColor);
		txt_gegu_np = (TextView) view.findViewById(R.id.txt_gegu_neipan);
		txt_gegu_np.setTextColor(textColor);
		txt_gegu_wp = (TextView) view.findViewById(R.id.txt_gegu_waipan);
		txt_gegu_wp.setTextColor(textColor);
		txt_gegu_zsz = (TextView) view.findViewById(R.id.txt_gegu_zongshizhi);
		txt_gegu_zsz.setTextColor(textColor);
		
		txt_gegu_title_zg = (TextView) view.findViewById(R.id.txt_gegu_title_zgcj);
		txt_gegu_title_zg.setTextColor(textTitleColor);
		txt_gegu_title_zd = (TextView) view.findViewById(R.id.txt_gegu_title_zdcj);
		txt_gegu_title_zd.setTextColor(textTitleColor);
		txt_gegu_title_cje = (TextView) view.findViewById(R.id.txt_gegu_title_cje);
		txt_gegu_title_cje.setTextColor(textTitleColor);
		txt_gegu_title_np = (TextView) view.findViewById(R.id.txt_gegu_title_np);
		txt_gegu_title_np.setTextColor(textTitleColor);
		txt_gegu_title_wp = (TextView) view.findViewById(R.id.txt_gegu_title_wp);
		txt_gegu_title_wp.setTextColor(textTitleColor);
		txt_gegu_title_zsz = (TextView) view.findViewById(R.id.txt_gegu_title_zsz);
		txt_gegu_title_zsz.setTextColor(textTitleColor);
		
		if (isGuoyuanLayout()) {
			ll_title_bottom = (LinearLayout)view.findViewById(R.id.ll_title_bottom);
			if(!PlatformConfig.isShowIndicator()){
			ll_title_bottom.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			}
		}else {
		txt_gegu_syl = (TextView) view.findViewById(R.id.txt_gegu_shiyinglv);
		txt_gegu_syl.setTextColor(textColor);
		
		txt_gegu_zf = (TextView) view.findViewById(R.id.txt_gegu_zhenfu);
		txt_gegu_zf.setTextColor(textColor);
		
		txt_gegu_lt = (TextView) view.findViewById(R.id.txt_gegu_liutong);
		txt_gegu_lt.setTextColor(textColor);
		
		txt_gegu_title_syl = (TextView) view.findViewById(R.id.txt_gegu_title_syl);
		txt_gegu_title_syl.setTextColor(textTitleColor);
		
		txt_gegu_title_zf = (TextView) view.findViewById(R.id.txt_gegu_title_zf);
		txt_gegu_title_zf.setTextColor(textTitleColor);
		
		txt_gegu_title_lt = (TextView) view.findViewById(R.id.txt_gegu_title_lt);
		txt_gegu_title_lt.setTextColor(textTitleColor);
		
		ll_zqhg_group = (LinearLayout) view.findViewById(R.id.ll_zqhg_group);
		
		}
	}
	
	/**
	 * Fills the stock grid from the stored fields. High and low are each colored against the
	 * previous close. The extended cells are filled only when isGuoyuanLayout() is false, matching
	 * what bindGeguViews bound. The fshq argument is used only for the type-tag row, and setKxData
	 * passes null for it.
	 */
	private void setGeGuBottomData(HQFSZHProtocol fshq) {
		
		
		if (!isWTypeIndex(wType) && Res.getBoolean(R.bool.hq_stocklist_textColor_isChange)){
			switch (KFloatUtils.compare(kfZgcj, kfZrsp)) {
			case  -1: zd_index = 0;  break;
			case  0:  zd_index = 1;  break;
			case  1:  zd_index = 2;  break;
			default:  break;
		 }
		}
		else
			zd_index = 1;
		// For index quotes the real high is shown even while suspended. Other types show "--".
		String zgcj = (bSuspended==1 && !isWTypeIndex(wType)) ? CHANGE_STOKE_FLAG : kfZgcj.toString();
		txt_gegu_zg.setTextColor(colors[zd_index]);
		txt_gegu_zg.setText(zgcj);
		
		if (!isWTypeIndex(wType) && Res.getBoolean(R.bool.hq_stocklist_textColor_isChange)){
			switch (KFloatUtils.compare(kfZdcj, kfZrsp)) {
			case  -1: zd_index = 0;  break;
			case  0:  zd_index = 1;  break;
			case  1:  zd_index = 2;  break;
			default:  break;
		 }
		}
		else
			zd_index = 1;
		String zdcj = (bSuspended==1 && !isWTypeIndex(wType)) ? CHANGE_STOKE_FLAG : kfZdcj.toString();
		txt_gegu_zd.setTextColor(colors[zd_index]);
		txt_gegu_zd.setText(zdcj);
		
		// In this grid and every other one, the inner-volume cell (np) gets kfSelp and the
		// outer-volume cell (wp) gets kfBuyp.
		String cje = (bSuspended==1) ? CHANGE_STOKE_FLAG : kfZcjje.toString();
		txt_gegu_cje.setText(cje);
		String np = (bSuspended==1) ? CHANGE_STOKE_FLAG : kfSelp.toString();
		txt_gegu_np.setText(np);
		String wp = (bSuspended==1) ? CHANGE_STOKE_FLAG : kfBuyp.toString();
		txt_gegu_wp.setText(wp);
		// The total market value has no suspension check, so a suspended stock still shows it.
		txt_gegu_zsz.setText(kfZsz.toString());
		
		
		// The lookups below assume bindGeguViews bound the extended cells, which holds for the
		// layouts that reach this method through setData and setKxData.
		if (!isGuoyuanLayout()) {
		 
		// kfJunjia is null only before the first response has been stored. The null checks here
		// and for weibi, liangbi and shijinglv cover that case.
		String junjia = (bSuspended==1 || (kfJunjia == null)) ? CHANGE_STOKE_FLAG :kfJunjia.toString(); 
		txt_gegu_junjia.setText(junjia);
		
		// Limit prices, last volume, share counts and both P/E values have no suspension check and
		// stay visible for suspended stocks.
		txt_gegu_zhangtingjia.setText(kfZhangtingjia.toString());
		txt_gegu_dietingjia.setText(kfDietingjia.toString());
		txt_gegu_xianshou.setText(kfXianshou.toString());
		
		// The order ratio gets a percent sign unless it is the placeholder, so 12.5 shows as
		// "12.5%".
		String weibi; 
		if(bSuspended==1 || (kfWeibi == null)){
			weibi = CHANGE_STOKE_FLAG ;
		}else{
			String weibi_str = kfWeibi.toString();
			weibi = weibi_str.equals(CHANGE_STOKE_FLAG) ? CHANGE_STOKE_FLAG : weibi_str+"%";
		}
		txt_gegu_weibi.setText(weibi);
		
		String liangbi = (bSuspended==1 || (kfLiangbi == null)) ? CHANGE_STOKE_FLAG : kfLiangbi.toString();
		txt_gegu_liangbi.setText(liangbi);
		
		String zf = (bSuspended==1) ? CHANGE_STOKE_FLAG : 
						(kfZf.toString().equals(CHANGE_STOKE_FLAG)) ? CHANGE_STOKE_FLAG : kfZf.toString()+"%";
		txt_gegu_zf.setText(zf);
	
		String shijinglv = (bSuspended==1 || (kfShijinglv == null)) ? CHANGE_STOKE_FLAG : kfShijinglv.toString();
		txt_gegu_shijinglv.setText(shijinglv);
		
		txt_gegu_zongguben.setText(kfZongguben.toString());
		txt_gegu_liutongguben.setText(kfLiutongguben.toString());
		
		txt_gegu_liutongshizhi.setText(kfLiutongshizhi.toString());
		txt_gegu_shiyinglv_dong.setText(kfSyl.toString());
		txt_gegu_shiyinglv_jing.setText(kfShiyinglvJing.toString());
		
		
		// Runs only with a non-null response and isGzType also set.
		if (isGzType&&fshq!=null) {
			setGZTypeData(fshq);
		}
	
		}
	}
	
	/**
	 * Fills the bond grid. The first part is the same high, low, amount and volume logic as the
	 * stock grid. When isGuoyuanLayout() is false it adds P/E, amplitude, float value and the repo
	 * days-and-price group.
	 */
	private void setZhaiQuanBottomData(HQFSZHProtocol fshq) {
		if (!isWTypeIndex(wType) && Res.getBoolean(R.bool.hq_stocklist_textColor_isChange)){
			switch (KFloatUtils.compare(kfZgcj, kfZrsp)) {
			case  -1: zd_index = 0;  break;
			case  0:  zd_index = 1;  break;
			case  1:  zd_index = 2;  break;
			default:  break;
		 }
		}
		else
			zd_index = 1;
		String zgcj = (bSuspended==1 && !isWTypeIndex(wType)) ? CHANGE_STOKE_FLAG : kfZgcj.toString();
		txt_gegu_zg.setTextColor(colors[zd_index]);
		txt_gegu_zg.setText(zgcj);
		
	    if (!isWTypeIndex(wType) && Res.getBoolean(R.bool.hq_stocklist_textColor_isChange)){
			switch (KFloatUtils.compare(kfZdcj, kfZrsp)) {
			case  -1: zd_index = 0;  break;
			case  0:  zd_index = 1;  break;
			case  1:  zd_index = 2;  break;
			default:  break;
		 }
		}
		else
			zd_index = 1;
		String zdcj = (bSuspended==1 && !isWTypeIndex(wType)) ? CHANGE_STOKE_FLAG : kfZdcj.toString();
		txt_gegu_zd.setTextColor(colors[zd_index]);
		txt_gegu_zd.setText(zdcj);
		String cje = (bSuspended==1) ? CHANGE_STOKE_FLAG : kfZcjje.toString();
		txt_gegu_cje.setText(cje);
		String np = (bSuspended==1) ? CHANGE_STOKE_FLAG : kfSelp.toString();
		txt_gegu_np.setText(np);
		String wp = (bSuspended==1) ? CHANGE_STOKE_FLAG : kfBuyp.toString();
		txt_gegu_wp.setText(wp);
		txt_gegu_zsz.setText(kfZsz.toString());

		if (!isGuoyuanLayout()) {
			// Zero P/E texts become "---" through getString, so a bond with no earnings figure
			// does not show 0.00.
			String syl = getString(kfSyl.toString());
			txt_gegu_syl.setText(syl);
			
			String zf = (bSuspended==1) ? CHANGE_STOKE_FLAG : 
							(kfZf.toString().equals(CHANGE_STOKE_FLAG)) ? CHANGE_STOKE_FLAG : kfZf.toString()+"%";
			txt_gegu_zf.setText(zf);
			
			String liutong = kfLiutongshizhi.toString(); 
			txt_gegu_lt.setText(liutong);
			
			if (isGzType&&fshq!=null) {
				setGZTypeData(fshq);
			}
			
			// The group's views are looked up again on each refresh while it is shown, which keeps
			// these fields bound to the group of the current layout.
			if (0 == zzzydays) {
			 ll_zqhg_group.setVisibility(View.GONE);
			}else {
				ll_zqhg_group.setVisibility(View.VISIBLE);
				
				txt_zqhg_zjzy_days_title = (TextView) ll_zqhg_group.findViewById(R.id.txt_zqhg_zjzy_days_title);
				txt_zqhg_zjzy_days_title.setTextColor(textTitleColor);
				
				txt_zqhg_zjzy_days_content = (TextView)ll_zqhg_group. findViewById(R.id.txt_zqhg_zjzy_days_content);
				txt_zqhg_zjzy_days_content.setTextColor(textColor);
				
				txt_zqhg_ghjg_title = (TextView) ll_zqhg_group.findViewById(R.id.txt_zqhg_ghjg_title);
				txt_zqhg_ghjg_title.setTextColor(textTitleColor);
				
				txt_zqhg_ghjg_content = (TextView) ll_zqhg_group.findViewById(R.id.txt_zqhg_ghjg_content);
				txt_zqhg_ghjg_content.setTextColor(textColor);
				
				// Shows the days with the 天 suffix, so 7 becomes "7天". The price comes from the
				// response value divided by 1000 in the update methods.
				txt_zqhg_zjzy_days_content.setText(zzzydays+"天");
				txt_zqhg_ghjg_content.setText(hgjg);
			}

		}
	}
	
	/**
	 * Binds the layout used for HK and connect stocks with circuit-breaker support. The
	 * circuit-breaker rows start hidden and the bidding block starts visible.
	 */
	private void bindGgtViews(View view) {
		// Uses the same id as ll_gegu. When bindGeguViews also ran, both fields hold one view, and
		// onClick checks for that so it toggles the view once.
		ll_ggt = (ViewGroup) view.findViewById(R.id.ll_gegu_layout);
		ll_ggt_bidding = (LinearLayout) view.findViewById(R.id.ll_ggt_bidding);
		ll_ljqj_layout1 = (LinearLayout) view.findViewById(R.id.ll_ljqj_layout1);
		ll_ljqj_layout2 = (LinearLayout) view.findViewById(R.id.ll_ljqj_layout2);
		rl_wpplfx_layout = (RelativeLayout) view.findViewById(R.id.rl_wpplfx_layout);
		// Both circuit-breaker rows stay hidden until refreshGgtBottomData finds a reference
		// price.
		ll_ljqj_layout1.setVisibility(View.GONE);
		ll_ljqj_layout2.setVisibility(View.GONE);
		ll_ggt_bidding.setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.txt_gegu_title_zgcj)).setTextColor(textTitleColor);
		((TextView) view.findViewById(R.id.txt_gegu_title_zdcj)).setTextColor(textTitleColor);
		((TextView) view.findViewById(R.id.txt_gegu_title_zf)).setTextColor(textTitleColor);
		((TextView) view.findViewById(R.id.txt_gegu_title_cje)).setTextColor(textTitleColor);
		((TextView) view.findViewById(R.id.txt_gegu_title_cjj)).setTextColor(textTitleColor);
		((TextView) view.findViewById(R.id.tv_ggt_title_ssjjckj)).setTextColor(textTitleColor);
		((TextView) view.findViewById(R.id.tv_ggt_title_wppl)).setTextColor(textTitleColor);
		((TextView) view.findViewById(R.id.tv_ggt_title_fx)).setTextColor(textTitleColor);
		((TextView) view.findViewById(R.id.tv_ggt_title_ljqj)).setTextColor(textTitleColor);
		((TextView) view.findViewById(R.id.tv_ggt_title_ljqjckj)).setTextColor(textTitleColor);
		
		txt_gegu_zg = (TextView) view.findViewById(R.id.txt_gegu_zgcj);
	    txt_gegu_zg.setTextColor(textColor);
	    
	    txt_gegu_zd = (TextView) view.findViewById(R.id.txt_gegu_zdcj);
	    txt_gegu_zd.setTextColor(textColor);
	    
	    txt_gegu_zf = (TextView) view.findViewById(R.id.txt_gegu_zhenfu);
	    txt_gegu_zf.setTextColor(textColor);
	    
		
		txt_gegu_cje = (TextView) view.findViewById(R.id.txt_gegu_chengjiaoe);
		txt_gegu_cje.setTextColor(textColor);
		txt_ggt_cjj = (TextView) view.findViewById(R.id.txt_gegu_chengjiaojia);
		txt_ggt_cjj.setTextColor(textColor);
		
		txt_ggt_ssjjckj = (TextView) view.findViewById(R.id.txt_ggt_ssjjckj);
		txt_ggt_ssjjckj.setTextColor(textColor);
		
		txt_ggt_wppl = (TextView) view.findViewById(R.id.txt_ggt_wppl);
		txt_ggt_wppl.setTextColor(textColor);
		
		txt_ggt_fx = (TextView) view.findViewById(R.id.txt_ggt_fx);
		txt_ggt_fx.setVisibility(View.VISIBLE);
		txt_ggt_fx.setTextColor(textColor);

		txt_ggt_ljqj = (TextView) view.findViewById(R.id.txt_ggt_ljqj);
		txt_ggt_ljqj.setTextColor(textColor);
		
		txt_ggt_ljqjckj = (TextView) view.findViewById(R.id.txt_ggt_ljqjckj);
		txt_ggt_ljqjckj.setTextColor(textColor);

		txt_ggt_np = (TextView) view.findViewById(R.id.txt_gegu_neipan);
		// The inner volume, outer volume and volume cells may be missing from this layout, so each
		// is bound and later written only when findViewById returned a view.
		if(txt_ggt_np != null ) {
			txt_ggt_np.setTextColor(textColor);
		}
		
		txt_ggt_wp = (TextView) view.findViewById(R.id.txt_gegu_waipan);
		if(txt_ggt_wp != null ) {
			txt_ggt_wp.setTextColor(textColor);
		}
		
		txt_ggt_cjl = (TextView) view.findViewById(R.id.txt_fenshi_cjl);
		if(txt_ggt_cjl !=null) {
			txt_ggt_cjl.setTextColor(textColor);
		}
	}
	
	/**
	 * Fills the circuit-breaker grid. High and low are colored as in the stock grid, the trade
	 * price falls back to the previous close, and the auction and volatility rows come from the
	 * public fields. setData and setKxData call it only when isSupportCircuitBreakers holds, so
	 * those fields are current.
	 */
	private void refreshGgtBottomData() {
		
		if (!isWTypeIndex(wType) && Res.getBoolean(R.bool.hq_stocklist_textColor_isChange)){
			switch (KFloatUtils.compare(kfZgcj, kfZrsp)) {
			case  -1: zd_index = 0;  break;
			case  0:  zd_index = 1;  break;
			case  1:  zd_index = 2;  break;
			default:  break;
		 }
		}
		else
			zd_index = 1;
		String zgcj = (bSuspended==1 && !isWTypeIndex(wType)) ? CHANGE_STOKE_FLAG : kfZgcj.toString();
		txt_gegu_zg.setTextColor(colors[zd_index]);
		txt_gegu_zg.setText(zgcj);
		
		
		if (!isWTypeIndex(wType) && Res.getBoolean(R.bool.hq_stocklist_textColor_isChange)){
			switch (KFloatUtils.compare(kfZdcj, kfZrsp)) {
			case  -1: zd_index = 0;  break;
			case  0:  zd_index = 1;  break;
			case  1:  zd_index = 2;  break;
			default:  break;
		 }
		}
		else
			zd_index = 1;
		String zdcj = (bSuspended==1 && !isWTypeIndex(wType)) ? CHANGE_STOKE_FLAG : kfZdcj.toString();
		txt_gegu_zd.setTextColor(colors[zd_index]);
		txt_gegu_zd.setText(zdcj);
		
		// Amplitude gets a percent sign with no placeholder check, so a "--" value shows as "--%".
		String zf = bSuspended == 1 ?  CHANGE_STOKE_FLAG :
								kfZf.toString() + "%";
		txt_gegu_zf.setText(zf);
		
		String cje = (bSuspended==1) ? CHANGE_STOKE_FLAG : kfZcjje.toString();
		txt_gegu_cje.setText(cje);
		
		// The volume goes into the second-row volume cell found in this layout, and the market's
		// unit suffix is added as in refreshSecondaryRow.
		if (txt_ggt_cjl !=null) {
			 String cjl = kfZcjl.toString().equals(CHANGE_STOKE_FLAG) ? CHANGE_STOKE_FLAG : 
				 kfZcjl.toString()+QuotesFieldUtils.getStockVolumeUnit(wMarketID);
			txt_ggt_cjl.setText(cjl);
		}
	
		// A "--" last price is replaced by the previous close, as in the top row.
		String cjj = kfZjcj.toString().equals(CHANGE_STOKE_FLAG) ? 
				kfZrsp.toString() : kfZjcj.toString();
		txt_ggt_cjj.setText(cjj);
		
		String np = (bSuspended==1) ? CHANGE_STOKE_FLAG : kfSelp.toString();
		if(txt_ggt_np != null ) {
			txt_ggt_np.setText(np);
		}
		
		String wp = (bSuspended==1) ? CHANGE_STOKE_FLAG : kfBuyp.toString();
		if(txt_ggt_wp != null ) {
			txt_ggt_wp.setText(wp);
		}
		
	
		// Only HK and connect stocks fill the auction and volatility rows. Any other type leaves
		// them as bindGgtViews set them.
		if (isHGTStocks || isHKStocks || isSGTStocks) {
		
			if (StringUtils.isEmpty(cas_refPrice)) {
				txt_ggt_ssjjckj.setText("--");
			} else {
				// Joins the reference price and its band, so "10.00", "9.50" and "10.50" show as
				// "10.00 (9.50-10.50)".
				txt_ggt_ssjjckj.setText("" + cas_refPrice + " (" + cas_lowPrice + "-" + cas_upPrice + ")");				
			}
			// SGT stocks hide the order-imbalance row, and the other stocks show qty in it, which
			// is "0" when the response had none.
			if (isSGTStocks) {
				rl_wpplfx_layout.setVisibility(View.GONE);
			} else {
				rl_wpplfx_layout.setVisibility(View.VISIBLE);
				txt_ggt_wppl.setText(qty);
			}
			// Direction codes match regardless of case. An unknown non-empty code is shown as it
			// came. An empty one makes the view INVISIBLE, so it keeps its space, until a later
			// snapshot brings a code again.
			txt_ggt_fx.setVisibility(View.VISIBLE);
			if ("B".equalsIgnoreCase(direction)) {
				txt_ggt_fx.setText(Res.getString(R.string.kds_ggt_buy));
			} else if ("S".equalsIgnoreCase(direction)) {
				txt_ggt_fx.setText(Res.getString(R.string.kds_ggt_sell));
			} else if ("N".equalsIgnoreCase(direction)) {
				txt_ggt_fx.setText(Res.getString(R.string.kds_ggt_balance));
			} else {
				if (StringUtils.isEmpty(direction)) {
					txt_ggt_fx.setVisibility(View.INVISIBLE);
				} else {					
				txt_ggt_fx.setText(direction);
				}
			}

			// An empty reference price hides both volatility rows. Otherwise the window is shown
			// as start and end time joined by a dash, with the reference price and its band.
			if ( TextUtils.isEmpty(vcm_refPrice)) {
				ll_ljqj_layout1.setVisibility(View.GONE);
				ll_ljqj_layout2.setVisibility(View.GONE);
			}else {
				txt_ggt_ljqj.setText(startTime + "-" +endTime);
				txt_ggt_ljqjckj.setText("" + vcm_refPrice + " (" + vcm_lowPrice + "-" + vcm_upPrice + ")");
				ll_ljqj_layout1.setVisibility(View.VISIBLE);
				ll_ljqj_layout2.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Fills the index grid: high, low, volume, and the up, flat and down counts. HK indexes with
	 * circuit-breaker support and B2H stocks relabel and reuse some of these cells. Relabelled
	 * titles and hidden views stay that way until setStockType inflates the layout again.
	 */
	private void setHszsBottomData() {
		
		if (!isWTypeIndex(wType) && Res.getBoolean(R.bool.hq_stocklist_textColor_isChange)){
			switch (KFloatUtils.compare(kfZgcj, kfZrsp)) {
			case  -1: zd_index = 0;  break;
			case  0:  zd_index = 1;  break;
			case  1:  zd_index = 2;  break;
			default:  break;
		 }
		}
		else
			zd_index = 1;
		String zgcj = (bSuspended==1 && !isWTypeIndex(wType)) ? CHANGE_STOKE_FLAG : kfZgcj.toString();
		txt_hszs_zg.setTextColor(colors[zd_index]);
		txt_hszs_zg.setText(zgcj);
		
		if (!isWTypeIndex(wType) && Res.getBoolean(R.bool.hq_stocklist_textColor_isChange)){
			switch (KFloatUtils.compare(kfZdcj, kfZrsp)) {
			case  -1: zd_index = 0;  break;
			case  0:  zd_index = 1;  break;
			case  1:  zd_index = 2;  break;
			default:  break;
		 }
		} else 
			 zd_index = 1;
		String zdcj = (bSuspended==1 && !isWTypeIndex(wType)) ? CHANGE_STOKE_FLAG : kfZdcj.toString();
		txt_hszs_zd.setTextColor(colors[zd_index]);
		txt_hszs_zd.setText(zdcj);
		
		// Volume has no suspension check here and gets the market unit unless it is the
		// placeholder.
		String cjl = kfZcjl.toString().equals(CHANGE_STOKE_FLAG) ? CHANGE_STOKE_FLAG : kfZcjl.toString()+QuotesFieldUtils.getStockVolumeUnit(wMarketID);
		txt_hszs_cjl.setText(cjl);
		
		// The counts are strings built in the update methods. In setData, resp_wZjs and resp_wDjs
		// go through an int cast while resp_iPP is used as it is.
		txt_hszs_zjs.setText(sZjs);
		txt_hszs_pjs.setText(sPjs);
		txt_hszs_djs.setText(sDjs);
		
		// HK indexes with circuit-breaker support relabel the count titles and hide the volume
		// pair. INVISIBLE keeps the space, so the grid keeps its columns.
		if ( isSupportCircuitBreakers && isHKZS) {
			txt_hszs_title_zjs.setText(Res.getString(R.string.kds_hq_shangzhang));
			txt_hszs_title_pjs.setText(Res.getString(R.string.kds_hq_pingpan));
			txt_hszs_title_djs.setText(Res.getString(R.string.kds_hq_xiadie));
			txt_hszs_title_cjl.setVisibility(View.INVISIBLE);
			txt_hszs_cjl.setVisibility(View.INVISIBLE);
		}else if (isB2HStocks) {
			txt_hszs_title_cjl.setText(Res.getString(R.string.kds_hq_zhenfu));
			String zf = kfZf.toString().equals(CHANGE_STOKE_FLAG) ? CHANGE_STOKE_FLAG : kfZf.toString()+"%";
			txt_hszs_cjl.setText(zf);
			txt_hszs_title_zjs.setText(Res.getString(R.string.kds_hq_neipan));
			txt_hszs_zjs.setText((bSuspended==1) ? CHANGE_STOKE_FLAG : kfSelp.toString());
			txt_hszs_title_pjs.setText(Res.getString(R.string.kds_hq_waipan));
			txt_hszs_pjs.setText((bSuspended==1) ? CHANGE_STOKE_FLAG : kfBuyp.toString());
			txt_hszs_title_djs.setVisibility(View.INVISIBLE);
			txt_hszs_djs.setVisibility(View.INVISIBLE);
		}
		// Under the indicator setting, index quotes show high and low in the index color instead
		// of up and down colors.
		if (PlatformConfig.isShowIndicator() && isStockIndex) {
			txt_hszs_zg.setTextColor(colors2[1]);
			txt_hszs_zd.setTextColor(colors2[1]);
			
		}
	}
	
	
	/**
	 * Binds the index grid used for stock indexes, HK indexes and B2H stocks, with values in
	 * textColor and titles in textTitleColor.
	 */
	private void bindHszsViews(View view) {
		ll_hszs = (LinearLayout) view.findViewById(R.id.ll_hszs_layout);
		txt_hszs_zg = (TextView) view.findViewById(R.id.txt_hszs_zuigao);
		txt_hszs_zg.setTextColor(textColor);
		txt_hszs_zd = (TextView) view.findViewById(R.id.txt_hszs_zuidi);
		txt_hszs_zd.setTextColor(textColor);
		txt_hszs_cjl = (TextView) view.findViewById(R.id.txt_hszs_chengjiaoliang);
		txt_hszs_cjl.setTextColor(textColor);

		txt_hszs_zjs = (TextView) view.findViewById(R.id.txt_hszs_zhangjiashu);
		txt_hszs_zjs.setTextColor(textColor);
		txt_hszs_pjs = (TextView) view.findViewById(R.id.txt_hszs_pingjiashu);
		txt_hszs_pjs.setTextColor(textColor);
		txt_hszs_djs = (TextView) view.findViewById(R.id.txt_hszs_diejiashu);
		txt_hszs_djs.setTextColor(textColor);
		
		
		txt_hszs_title_zg = (TextView) view.findViewById(R.id.txt_hszs_title_zg);
		txt_hszs_title_zg.setTextColor(textTitleColor);
		txt_hszs_title_zd = (TextView) view.findViewById(R.id.txt_hszs_title_zd);
		txt_hszs_title_zd.setTextColor(textTitleColor);
		txt_hszs_title_cjl = (TextView) view.findViewById(R.id.txt_hszs_title_cjl);
		txt_hszs_title_cjl.setTextColor(textTitleColor);

		txt_hszs_title_zjs = (TextView) view.findViewById(R.id.txt_hszs_title_zjs);
		txt_hszs_title_zjs.setTextColor(textTitleColor);
		txt_hszs_title_pjs = (TextView) view.findViewById(R.id.txt_hszs_title_pjs);
		txt_hszs_title_pjs.setTextColor(textTitleColor);
		txt_hszs_title_djs = (TextView) view.findViewById(R.id.txt_hszs_title_djs);
		txt_hszs_title_djs.setTextColor(textTitleColor);
	}
	
	
	/**
	 * Entry point for a combined quote response. It rebuilds the layout first if the type changed,
	 * then copies every field from the response. Next it fills the top row and the second row, and
	 * then exactly one bottom grid. A null response leaves all cells unchanged but still applies a
	 * type change.
	 */
	public void setData(HQFSZHProtocol fshq, int stock_type) {
		// setStockType runs before the fields are copied, because the refresh methods below write
		// to views bound by it.
		if (stock_type != mainType)
		setStockType(stock_type);
		if(fshq != null) {
			
			wMarketID = fshq.resp_wMarketID;
			// A value of 1 also sets the sticky isShowSuspended, so the suspended label stays even
			// if later responses report trading.
			bSuspended = fshq.resp_bSuspended;
			if(bSuspended == 1) {
				isShowSuspended = true;
			}
			// Any time-series points reset bSuspended to 0, so cells show real values. The
			// suspended label, driven by isShowSuspended, is not affected.
			if (fshq.resp_dwTime_s != null) {
				if(fshq.resp_dwTime_s.length > 0) {
					bSuspended = 0;
				}
			}
			wType = fshq.resp_wType;
			// Each value is wrapped in a fresh KFloat, so no object is shared with the previous
			// update.
			kfZrsp = new KFloat(fshq.resp_nZrsp);
			kfZjcj = new KFloat(fshq.resp_nZjcj);
			kfZd = new KFloat(fshq.resp_nZd);
			kfZdf = new KFloat(fshq.resp_nZdf);
			kfJrkp = new KFloat(fshq.resp_nJrkp);
			kfHsl = new KFloat(fshq.resp_iHSL);
			kfZgcj = new KFloat(fshq.resp_nZgcj);
			kfZdcj = new KFloat(fshq.resp_nZdcj);
			kfZcjl = new KFloat(fshq.resp_nCjss);
			kfZcjje = new KFloat(fshq.resp_nCjje);
			kfZsz = new KFloat(fshq.resp_iZSZ);
			kfJunjia = new KFloat(fshq.resp_iJJ);
			kfZhangtingjia = new KFloat(fshq.resp_nLimUp);
			kfDietingjia = new KFloat(fshq.resp_nLimDown);
			kfXianshou = new KFloat(fshq.resp_new_vol);
			kfWeibi = new KFloat(fshq.resp_nWb);
			kfLiangbi = new KFloat(fshq.resp_nLb);
			kfZf = new KFloat(fshq.resp_nZf);
			kfShijinglv = new KFloat(fshq.resp_sjl);
			kfZongguben = new KFloat(fshq.resp_zgb);
			kfLiutongguben = new KFloat(fshq.resp_ltg);
			kfLiutongshizhi = new KFloat(fshq.resp_iLTP);
			kfSyl = new KFloat(fshq.resp_iSYL);
			kfShiyinglvJing = new KFloat(fshq.resp_iSYLJ);
			
			kfBuyp = new KFloat(fshq.resp_nBuyp);
			kfSelp = new KFloat(fshq.resp_nSelp);
			
			sZjs = ""+(int) fshq.resp_wZjs;
			sPjs = ""+fshq.resp_iPP;
			sDjs = ""+(int) fshq.resp_wDjs;
			zzzydays = fshq.resp_zkts;
			
			// The value is divided by 1000 and printed with three decimals, so 2500 becomes
			// "2.500".
			hgjg = ""+new DecimalFormat("###.000").format(fshq.resp_hgjg/1000.0);
			
			s52zg = "---";
			s52zd = "---";
			sZxl = "---";
			sSZ = ""+(int) fshq.resp_wZjs;
			sPP = ""+fshq.resp_iPP;
			sXD = ""+(int) fshq.resp_wDjs;
			// The board code, name and change are stored only by this method, so after setKxData
			// the board row keeps the values from the last setData call.
			sBKID = "" + fshq.resp_sBKCode;

			sBK = "" + fshq.resp_wsBKName;
			sBKZDF = new KFloat(fshq.resp_nBKZF);
			kfBuy1Price = new KFloat(fshq.resp_buy_1_price);
			kfSell1Price = new KFloat(fshq.resp_sell_1_price);
			kfExercisePrice = new KFloat(fshq.resp_exercise_price);
			kfBuy1Volume = new KFloat(fshq.resp_buy_1_volume);
			kfSell1Volume = new KFloat(fshq.resp_sell_1_volume);
			kfTotalLongPosition = new KFloat(fshq.resp_total_long_position);
			// High and low for the option grid reuse the stock high and low from this response.
			// setKxData reads dedicated fields instead.
			kfHighPrice = new KFloat(fshq.resp_nZgcj);
			kfLowPrice = new KFloat(fshq.resp_nZdcj);
			kfCangcha = new KFloat(fshq.resp_cang_ca);
			contractMultiplierUnit = ""+ fshq.resp_contract_multiplier_unit;
			surplusDays = ""+fshq.resp_surplus_days;
			
			// Circuit-breaker fields are read only when the feature is on, so otherwise the public
			// fields keep their earlier values, which start as null.
			if (isSupportCircuitBreakers) {
				
				 // An empty start or end time leaves the previous value in place. An empty price
				 // field is replaced with an empty string.
				 if (!TextUtils.isEmpty(fshq.resp_startTime)) {
					 startTime = DateUtils.formatTime(fshq.resp_startTime);
				 }
				 
				 if (!TextUtils.isEmpty(fshq.resp_endTime)) {
					 endTime = DateUtils.formatTime(fshq.resp_endTime);
				 }
				
				vcm_refPrice = TextUtils.isEmpty(fshq.resp_vcm_refPrice) ?
						"" : fshq.resp_vcm_refPrice;
						
				vcm_lowPrice = TextUtils.isEmpty(fshq.resp_vcm_lowPrice) ?
						"" : fshq.resp_vcm_lowPrice;
								
				vcm_upPrice = TextUtils.isEmpty(fshq.resp_vcm_upPrice) ?
							"" : fshq.resp_vcm_upPrice;
				cas_refPrice = TextUtils.isEmpty(fshq.resp_cas_refPrice) ?
								"" : fshq.resp_cas_refPrice;
				cas_lowPrice =TextUtils.isEmpty(fshq.resp_cas_lowPrice)?
								"" : fshq.resp_cas_lowPrice;
				cas_upPrice = TextUtils.isEmpty(fshq.resp_cas_upPrice) ?
								"" : fshq.resp_cas_upPrice;
				direction = fshq.resp_direction;
				// qty falls back to "0", so the order-imbalance row shows 0 rather than blank.
				qty = TextUtils.isEmpty(fshq.resp_qty) ?
						"0"  : fshq.resp_qty;
			}
			
			
			// The top and second rows are refreshed before the bottom grid. Each one sets zd_index
			// itself, so this order is not needed for colors, but every view they write must
			// already be bound.
			invalidate();
			refreshTopPrices();
			refreshSecondaryRow();
			
			// The first matching flag wins. HK and connect stocks use the circuit-breaker grid
			// only when it is supported, and HK stocks only with isSupportGG off, as in setStockType.
			if (isPersonalStock)
				setGeGuBottomData(fshq);
			else if (isZQStocks) {
				setZhaiQuanBottomData(fshq);
			} else if (isStockIndex)
				setHszsBottomData();
			else if (isHKStocks) {
				// The HK branch follows the layout choice in setStockType: the circuit-breaker
				// grid only when isSupportGG is off, otherwise the stock grid.
				if (isSupportCircuitBreakers && !Res.getBoolean(R.bool.isSupportGG)) {
					refreshGgtBottomData();					
				} else {
					setGeGuBottomData(fshq);
				}
			} else if (isHGTStocks || isSGTStocks) {
				if (isSupportCircuitBreakers) {
					refreshGgtBottomData();					
				} else {
					setGeGuBottomData(fshq);
				}
			}else if (isHKZS)
				setHszsBottomData();
			else if (isStockOption){
				refreshGgqqData();
			} else if (isB2HStocks) {
				setHszsBottomData();
			} else if (isGzType) {
				setGZTypeData(fshq);
			} else {
				setGeGuBottomData(fshq);
			}
		}
		
	}

	/**
	 * Switches the card to a type code. It sets the flags and records mainType, then removes the
	 * current layout and inflates the new one. Before binding, it reads textColor and
	 * textTitleColor from the skin, because the bind methods apply them. Codes missing from
	 * setStockTypeFlags leave the flags of the previous type, so the layout chosen below follows
	 * that type.
	 */
	public void setStockType(int stock_type) {
		setStockTypeFlags(stock_type);
		mainType = stock_type;
		// The layout of an earlier type goes, and with it the grids that onClick toggles.
		removeAllViews();
		ll_ggt = null;
		ll_gegu = null;
		ll_hszs = null;
		ll_ggqq_layout = null;
		// Without isSupportGG, HK stocks join HGT and SGT stocks on the circuit-breaker layout.
		// With it, only the two connect types do.
		boolean showGgtLayout									= !Res.getBoolean(R.bool.isSupportGG);
		if (showGgtLayout) {
			showGgtLayout = isHGTStocks || isHKStocks || isSGTStocks;
		} else {
			showGgtLayout = isHGTStocks || isSGTStocks;
		}
		
		// If the feature is off, these types match none of the branches below and get the default
		// stock layout from the final else.
		if (showGgtLayout && isSupportCircuitBreakers) {
			mView = LayoutInflater.from(context).inflate(R.layout.hq_ggt_title, this, true);
			textColor = SkinManager.getColor("geguDetail_topDataText_defaultColor");
			textTitleColor = SkinManager.getColor("geguDetail_topTextTitle_color");
			bindBasicViews(mView);
			bindSecondaryViews(mView);
			// The stock grid is also bound inside this layout when is_show_old_data holds, which
			// puts the same grid view in ll_gegu and ll_ggt.
			if(Res.getBoolean(R.bool.is_show_old_data)){
				bindGeguViews(mView);
			}
			bindGgtViews(mView);
			bindPankouSwitcher(mView);
		} else if (isPersonalStock) {
			mView = LayoutInflater.from(context).inflate(R.layout.hq_gegu_title, this, true);
			textColor = SkinManager.getColor("geguDetail_topDataText_defaultColor");
			textTitleColor = SkinManager.getColor("geguDetail_topTextTitle_color");
			bindBasicViews(mView);
			bindSecondaryViews(mView);
			bindGeguViews(mView);
			bindPankouSwitcher(mView);
		}
		else if (isStockIndex || isB2HStocks) {
			mView = LayoutInflater.from(context).inflate(R.layout.hq_hszs_title, this, true);
			textColor = SkinManager.getColor("geguDetail_topDataText_defaultColor");
			textTitleColor = SkinManager.getColor("geguDetail_topTextTitle_color");
			bindBasicViews(mView);
			bindSecondaryViews(mView);
			bindHszsViews(mView);
			bindPankouSwitcher(mView);
		}
		else if (isHKZS) {
			mView = LayoutInflater.from(context).inflate(R.layout.hq_hszs_title, this, true);
			textColor = SkinManager.getColor("geguDetail_topDataText_defaultColor");
			textTitleColor = SkinManager.getColor("geguDetail_topTextTitle_color");
			bindBasicViews(mView);
			bindSecondaryViews(mView);
			bindHszsViews(mView);
			bindPankouSwitcher(mView);
		}else if (isStockOption) {
			mView = LayoutInflater.from(context).inflate(R.layout.hq_ggqq_title, this, true);
			textColor = SkinManager.getColor("geguDetail_topDataText_defaultColor");
			textTitleColor = SkinManager.getColor("geguDetail_topTextTitle_color");
			bindBasicViews(mView);
			bindSecondaryViews(mView);
			bindGgqqViews(mView);
			bindPankouSwitcher(mView);
		} else if (isGzType) {
			mView = LayoutInflater.from(context).inflate(R.layout.hq_gz_gegu_title_layout, this, true);
			textColor = SkinManager.getColor("geguDetail_topDataText_defaultColor");
			textTitleColor = SkinManager.getColor("geguDetail_topTextTitle_color");
			bindBasicViews(mView);
			
			bindSecondaryViews(mView);
				
			bindGzGeguViews(mView);
			
			// Binds the type-tag row after the stock grid so that, with is_show_gz_type on, its
			// fields point at the same views setGZTypeData writes.
			bindGzTypeViews(mView);
			bindPankouSwitcher(mView);
		} else if (isZQStocks) {
			mView = LayoutInflater.from(context).inflate(R.layout.hq_zhaiquan_title, this, true);
			textColor = SkinManager.getColor("geguDetail_topDataText_defaultColor");
			textTitleColor = SkinManager.getColor("geguDetail_topTextTitle_color");
			bindBasicViews(mView);
			bindSecondaryViews(mView);
			bindZhaiQuanViews(mView);
			bindPankouSwitcher(mView);
		}else {
			mView = LayoutInflater.from(context).inflate(R.layout.hq_gegu_title, this, true);
			textColor = SkinManager.getColor("geguDetail_topDataText_defaultColor");
			textTitleColor = SkinManager.getColor("geguDetail_topTextTitle_color");
			bindBasicViews(mView);
			bindSecondaryViews(mView);
			bindGeguViews(mView);
			bindPankouSwitcher(mView);
		}
		
		if (mView != null) {
			// Because mView is this view, the shadow background and the click listener go on the
			// card itself. The shadow uses the skin's card color with fixed size values.
			Drawable d = DrawableUtils.getShadowDrawable(getContext(), SkinManager.getColor("cardBackgroundColor"), 4, 2, 2);
			mView.setBackgroundDrawable(d);
			mView.setOnClickListener(this);
		}
	}
	
	/**
	 * Every layout must contain this switcher. It starts with the open icon, and onClick swaps it.
	 */
	private void bindPankouSwitcher(View view) {
		pankou_switcher = (ImageView)view.findViewById(R.id.pankou_switcher);
		pankou_switcher.setImageResource(R.drawable.kds_pankou_open_white);
		pankou_switcher.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Does nothing when is_show_gz_type is off, which leaves the type group unbound.
	 */
	private void bindGzTypeViews(View view) {
		if (!Res.getBoolean(R.bool.is_show_gz_type)) {
			return;
		}
		ll_gz_type_group = (LinearLayout) view.findViewById(R.id.ll_gz_type_group);
		ll_other_line3_3 = (LinearLayout) view.findViewById(R.id.ll_other_line3_3);
		txt_gegu_title_syl = (TextView) view.findViewById(R.id.txt_gegu_title_syl);
		txt_gegu_title_syl.setTextColor(textTitleColor);
		txt_gegu_shiyinglv = (TextView) view.findViewById(R.id.txt_gegu_shiyinglv);
		txt_gegu_shiyinglv.setTextColor(textColor);
		
		txt_gegu_title_lt = (TextView) view.findViewById(R.id.txt_gegu_title_lt);
		txt_gegu_title_lt.setTextColor(textTitleColor);
		txt_gegu_liutong = (TextView) view.findViewById(R.id.txt_gegu_liutong);
		txt_gegu_liutong.setTextColor(textColor);
		
		txt_gz_type_title = (TextView) view.findViewById(R.id.txt_gz_type_title);
		txt_gz_type_title.setTextColor(textTitleColor);
		txt_gz_type_content = (TextView) view.findViewById(R.id.txt_gz_type_content);
		txt_gz_type_content.setTextColor(textColor);
		
	}

	/**
	 * Fills the grid for isGzType and composes its type-tag text. A null response, which setKxData
	 * always passes, returns before anything is written. The extra row is then made visible, but
	 * values are written only when is_show_gz_type is on, which is also the only case in which
	 * bindGzTypeViews bound the views used below.
	 */
	private void setGZTypeData(HQFSZHProtocol fshq) {
		if (null==fshq) {
			return;
		}
		ll_other_line3_3.setVisibility(View.VISIBLE);
		if (!Res.getBoolean(R.bool.is_show_gz_type)) {
			return;
		}
		ll_gz_type_group.setVisibility(View.VISIBLE);
		
		// The four codes come straight from the response and pick both the high and low cells and
		// the tag text below.
		final int gqzr = fshq.resp_gqzr_type;
		final int gzfc = fshq.resp_gzfc_type;
		final int lwts = fshq.resp_lwts_type;
		final int yxg = fshq.resp_yxg_type;
		
		// The else branch is taken when gqzr is 515, or when yxg is 528 and gqzr is 514. In every
		// other case the high and low cells are retitled and show the limit-up and limit-down
		// prices.
		if ( (yxg!=528|gqzr!=514) && (gqzr!=515)) {
			txt_gegu_title_zg.setText(R.string.kds_hq_zhangtingjia);
			txt_gegu_zg.setText(kfZhangtingjia.toString());
			
			txt_gegu_title_zd.setText(R.string.kds_hq_dietingjia);
			txt_gegu_zd.setText(kfDietingjia.toString());
		}else {
			if (!isWTypeIndex(wType) && Res.getBoolean(R.bool.hq_stocklist_textColor_isChange)){
				switch (KFloatUtils.compare(kfZgcj, kfZrsp)) {
				case  -1: zd_index = 0;  break;
				case  0:  zd_index = 1;  break;
				case  1:  zd_index = 2;  break;
				default:  break;
			 }
			}
			else
				zd_index = 1;
			String zgcj = (bSuspended==1 && !isWTypeIndex(wType)) ? CHANGE_STOKE_FLAG : kfZgcj.toString();
			txt_gegu_zg.setTextColor(colors[zd_index]);
			txt_gegu_zg.setText(zgcj);
			
			if (!isWTypeIndex(wType) && Res.getBoolean(R.bool.hq_stocklist_textColor_isChange)){
				switch (KFloatUtils.compare(kfZdcj, kfZrsp)) {
				case  -1: zd_index = 0;  break;
				case  0:  zd_index = 1;  break;
				case  1:  zd_index = 2;  break;
				default:  break;
			 }
			}
			else
				zd_index = 1;
			String zdcj = (bSuspended==1 && !isWTypeIndex(wType)) ? CHANGE_STOKE_FLAG : kfZdcj.toString();
			txt_gegu_zd.setTextColor(colors[zd_index]);
			txt_gegu_zd.setText(zdcj);
			
		}
		String cje = (bSuspended==1) ? CHANGE_STOKE_FLAG : kfZcjje.toString();
		txt_gegu_cje.setText(cje);
		
		String np = (bSuspended==1) ? CHANGE_STOKE_FLAG : kfSelp.toString();
		txt_gegu_np.setText(np);
		
		String wp = (bSuspended==1) ? CHANGE_STOKE_FLAG : kfBuyp.toString();
		txt_gegu_wp.setText(wp);
		
		
		
		// These three values are read straight from the response, not from the stored KFloat
		// fields, so they always match the response passed in.
		txt_gegu_zsz.setText(new KFloat(fshq.resp_iZSZ).toString());
		txt_gegu_title_zsz.setText(Res.getString(R.string.kds_hq_zongshizhi));
		
		txt_gegu_title_lt.setText(Res.getString(R.string.kds_hq_liutong));
		txt_gegu_liutong.setText(new KFloat(fshq.resp_iLTP).toString());
		
		txt_gegu_title_syl.setText(Res.getString(R.string.kds_hq_shiyinglv));
		txt_gegu_shiyinglv.setText(getString(new KFloat(fshq.resp_iSYL).toString()));
		
		String zf = (bSuspended==1) ? CHANGE_STOKE_FLAG : 
			(kfZf.toString().equals(CHANGE_STOKE_FLAG)) ? CHANGE_STOKE_FLAG : kfZf.toString()+"%";
		txt_gegu_zf.setText(zf);
		
		txt_gegu_title_zf.setText(Res.getString(R.string.kds_hq_zhenfu));
	
		String gzfc_content ="";
		String lwts_content = "";
		String yxg_content = "";
		String gqzr_content = "";
		
		// A zero code adds no text. Any non-zero code other than the one named chooses the other
		// resource string, and gqzr works the same way with its three strings.
		if (gzfc!=0) {
			if (gzfc==526) {
				gzfc_content = Res.getString(R.string.kds_gz_jcc);
			}else {
				gzfc_content = Res.getString(R.string.kds_gz_cxc);
			}
		}
		if (lwts == 513) {
			lwts_content = Res.getString(R.string.kds_gz_lwjts);
		}
		if (yxg ==528) {
			yxg_content = Res.getString(R.string.kds_gz_yxg);
		}
		if (gqzr!=0) {
			if (gqzr ==514) {
				gqzr_content = Res.getString(R.string.kds_gz_xxzr);
			}else if (gqzr==515) {
				gqzr_content = Res.getString(R.string.kds_gz_zszr);
			}else {
				gqzr_content = Res.getString(R.string.kds_gz_jjzr);
			}
		}
		
		// Joins the non-empty parts with " - ". The first separator needs both the gzfc and lwts
		// parts. The later ones need only some text already present and a non-empty next part. So
		// gzfc 0, lwts 0 and yxg 528 give the yxg text alone, and all four codes at 0 give an
		// empty tag.
		StringBuilder sb = new StringBuilder();
		sb.append(gzfc_content);
		if (gzfc_content.length()>0&&lwts_content.length()>0) {
			sb.append(" - ");
		}
		sb.append(lwts_content);
		if (sb.length()>0&&yxg_content.length()>0) {
			sb.append(" - ");
		}
		sb.append(yxg_content);
		if (sb.length()>0&&gqzr_content.length()>0) {
			sb.append(" - ");
		}
		sb.append(gqzr_content);
		
		
		String value = sb.toString();
		txt_gz_type_content.setText(value);
	}
	
	// Zero values are shown as a placeholder
	private static String getString(String syl) {
		// Matches exact text only, so the argument must not be null. Values such as "--" or
		// "0.000" are returned unchanged.
		if (syl.equals("0") || syl.equals("0.00")) {
			return "---";
		}
		
		return syl;
	}
	
	/**
	 * Binds the option grid: best bid and ask with their sizes, exercise price, open interest,
	 * high, low, position change, contract unit and days left. Each lookup is colored at once, so
	 * the option layout must contain all these ids.
	 */
	private void bindGgqqViews(View view) {
		ll_ggqq_layout = (ViewGroup)view.findViewById(R.id.ll_ggqq_layout);
		txt_ggqq_title_buyprice = (TextView)view.findViewById(R.id.txt_ggqq_title_buyprice);
		txt_ggqq_title_buyprice.setTextColor(textTitleColor);
		txt_ggqq_title_sellprice = (TextView)view.findViewById(R.id.txt_ggqq_title_sellprice);
		txt_ggqq_title_sellprice.setTextColor(textTitleColor);
		txt_ggqq_title_xingquanjia = (TextView)view.findViewById(R.id.txt_ggqq_title_xingquanjia);
		txt_ggqq_title_xingquanjia.setTextColor(textTitleColor);
		txt_ggqq_title_buycount = (TextView)view.findViewById(R.id.txt_ggqq_title_buycount);
		txt_ggqq_title_buycount.setTextColor(textTitleColor);
		txt_ggqq_title_sellcount = (TextView)view.findViewById(R.id.txt_ggqq_title_sellcount);
		txt_ggqq_title_sellcount.setTextColor(textTitleColor);
		txt_ggqq_title_chicangliang = (TextView)view.findViewById(R.id.txt_ggqq_title_chicangliang);
		txt_ggqq_title_chicangliang.setTextColor(textTitleColor);
		txt_ggqq_title_zuigao = (TextView)view.findViewById(R.id.txt_ggqq_title_zuigao);
		txt_ggqq_title_zuigao.setTextColor(textTitleColor);
		txt_ggqq_title_zuidi = (TextView)view.findViewById(R.id.txt_ggqq_title_zuidi);
		txt_ggqq_title_zuidi.setTextColor(textTitleColor);
		txt_ggqq_title_cangcha = (TextView)view.findViewById(R.id.txt_ggqq_title_cangcha);
		txt_ggqq_title_cangcha.setTextColor(textTitleColor);
		txt_ggqq_title_unit = (TextView)view.findViewById(R.id.txt_ggqq_title_unit);
		txt_ggqq_title_unit.setTextColor(textTitleColor);
		txt_ggqq_title_huancunqi = (TextView)view.findViewById(R.id.txt_ggqq_title_huancunqi);
		txt_ggqq_title_huancunqi.setTextColor(textTitleColor);
		
		txt_ggqq_buyprice = (TextView)view.findViewById(R.id.txt_ggqq_buyprice);
		txt_ggqq_buyprice.setTextColor(textColor);
		txt_ggqq_sellprice = (TextView)view.findViewById(R.id.txt_ggqq_sellprice);
		txt_ggqq_sellprice.setTextColor(textColor);
		txt_ggqq_xingquanjia = (TextView)view.findViewById(R.id.txt_ggqq_xingquanjia);
		txt_ggqq_xingquanjia.setTextColor(textColor);
		txt_ggqq_buycount = (TextView)view.findViewById(R.id.txt_ggqq_buycount);
		txt_ggqq_buycount.setTextColor(textColor);
		txt_ggqq_sellcount = (TextView)view.findViewById(R.id.txt_ggqq_sellcount);
		txt_ggqq_sellcount.setTextColor(textColor);
		txt_ggqq_chicangliang = (TextView)view.findViewById(R.id.txt_ggqq_chicangliang);
		txt_ggqq_chicangliang.setTextColor(textColor);
		txt_ggqq_zuigao = (TextView)view.findViewById(R.id.txt_ggqq_zuigao);
		txt_ggqq_zuigao.setTextColor(textColor);
		txt_ggqq_zuidi = (TextView)view.findViewById(R.id.txt_ggqq_zuidi);
		txt_ggqq_zuidi.setTextColor(textColor);
		txt_ggqq_cangcha = (TextView)view.findViewById(R.id.txt_ggqq_cangcha);
		txt_ggqq_cangcha.setTextColor(textColor);
		txt_ggqq_unit = (TextView)view.findViewById(R.id.txt_ggqq_unit);
		txt_ggqq_unit.setTextColor(textColor);
		txt_ggqq_huancunqi = (TextView)view.findViewById(R.id.txt_ggqq_huancunqi);
		txt_ggqq_huancunqi.setTextColor(textColor);
					
	}

	/**
	 * Fills the option grid. Prices are divided by ten and shown with four decimals; volumes,
	 * position change, unit and days are shown as stored.
	 */
	private void refreshGgqqData() {
		String buyprice = new DecimalFormat("##0.0000").format((StringUtils.parseFloat(kfBuy1Price.toString()))/10.0F);
		// setPriceColor runs before each colored cell is written, because it sets zd_index from
		// that cell's own price against the previous close.
		setPriceColor(kfBuy1Price);
		txt_ggqq_buyprice.setTextColor(colors[zd_index]);  
		txt_ggqq_buyprice.setText(buyprice);
		String sellprice = new DecimalFormat("##0.0000").format((StringUtils.parseFloat(kfSell1Price.toString()))/10.0F);
		setPriceColor(kfSell1Price);
		txt_ggqq_sellprice.setTextColor(colors[zd_index]);
		txt_ggqq_sellprice.setText(sellprice);
		// The exercise price is scaled but keeps textColor from binding time, as it is not
		// compared with the close.
		String xingquanjia = new DecimalFormat("##0.0000").format((StringUtils.parseFloat(kfExercisePrice.toString()))/10.0F);
		txt_ggqq_xingquanjia.setText(xingquanjia);
		String buycount = kfBuy1Volume.toString();
		txt_ggqq_buycount.setText(buycount);
		String sellcount = kfSell1Volume.toString();
		txt_ggqq_sellcount.setText(sellcount);
		String chijiaoliang = kfTotalLongPosition.toString();
		txt_ggqq_chicangliang.setText(chijiaoliang);
		String zuigao = new DecimalFormat("##0.0000").format((StringUtils.parseFloat(kfHighPrice.toString()))/10.0F);
		setPriceColor(kfHighPrice);
		txt_ggqq_zuigao.setTextColor(colors[zd_index]);
		txt_ggqq_zuigao.setText(zuigao);
		String zuidi = new DecimalFormat("##0.0000").format((StringUtils.parseFloat(kfLowPrice.toString()))/10.0F);
		setPriceColor(kfLowPrice);
		txt_ggqq_zuidi.setTextColor(colors[zd_index]);
		txt_ggqq_zuidi.setText(zuidi);
		String cangcha = kfCangcha.toString();
		txt_ggqq_cangcha.setText(cangcha);
		String contractMultiplierUnit = this.contractMultiplierUnit;
		txt_ggqq_unit.setText(contractMultiplierUnit);
		String huancunqi = this.surplusDays;
		txt_ggqq_huancunqi.setText(huancunqi);
		
		
	}

	/**
	 * Sets zd_index from a price against the previous close, using the same mapping as the other
	 * refresh methods. It does not check hq_stocklist_textColor_isChange, so option prices are
	 * always colored.
	 */
	private void setPriceColor(KFloat kfPrice) {
		switch (KFloatUtils.compare(kfPrice, kfZrsp)) {
		case  -1: zd_index = 0;  break;
		case  0:  zd_index = 1;  break;
		case  1:  zd_index = 2;  break;
		default:  break;
		}
	}

	/**
	 * Entry point for a candlestick quote response. It works like setData, with three differences:
	 * it leaves the board row fields alone, reads high and low for options from their own fields,
	 * and passes null to the bottom grids. Because of that null, the type-tag row is never
	 * refreshed from this path.
	 */
	public void setKxData(HQKXProtocol kxhq, int stock_type) {
		if (stock_type != mainType)
			setStockType(stock_type);
		if(kxhq != null) {
			
			wMarketID = kxhq.resp_wMarketID;
			wType = kxhq.resp_wType;
			bSuspended = kxhq.resp_bSuspended;
			if(bSuspended == 1) {
				isShowSuspended = true;
			}
			// As in setData, any time-series points reset bSuspended so cells show live values,
			// while isShowSuspended stays set.
			if (kxhq.resp_dwTime_s.length > 0) {
					bSuspended = 0;
			}
			kfZrsp = new KFloat(kxhq.resp_nZrsp);
			kfZjcj = new KFloat(kxhq.resp_nZjcj);
			kfZd = new KFloat(kxhq.resp_nZd);
			kfZdf = new KFloat(kxhq.resp_nZdf);
			kfJrkp = new KFloat(kxhq.resp_nJrkp);
			kfHsl = new KFloat(kxhq.resp_sHSL);
			kfZgcj = new KFloat(kxhq.resp_nZgcj);
			kfZdcj = new KFloat(kxhq.resp_nZdcj);
			kfZf = new KFloat(kxhq.resp_nZf);
			kfZcjl = new KFloat(kxhq.resp_nCjss);
			kfZcjje = new KFloat(kxhq.resp_nCjje);
			kfZsz = new KFloat(kxhq.resp_sZSZ);
			// The P/E, market value and float value come from string-typed response fields here,
			// not the numeric ones setData uses.
			kfSyl = new KFloat(kxhq.resp_sSYL);
			kfLiutongshizhi = new KFloat(kxhq.resp_sLTP);
			
			kfBuyp = new KFloat(kxhq.resp_nBuyp);
			kfSelp = new KFloat(kxhq.resp_nSelp);
			
			sZjs = ""+kxhq.resp_wZjs;
			sPjs = ""+kxhq.resp_wPjs;
			sDjs = ""+kxhq.resp_wDjs;
			
			zzzydays = kxhq.resp_zkts;
			
			hgjg = ""+new DecimalFormat("###.000").format(kxhq.resp_hgjg/1000.0);

			s52zg = "---";
			s52zd = "---";
			sZxl = "---";
			sSZ = ""+kxhq.resp_wZjs;
			sPP = ""+kxhq.resp_wPjs;
			sXD = ""+kxhq.resp_wDjs;

			kfJunjia = new KFloat(kxhq.resp_iJJ);
			kfZhangtingjia = new KFloat(kxhq.resp_nLimUp);
			kfDietingjia = new KFloat(kxhq.resp_nLimDown);
			kfXianshou = new KFloat(kxhq.resp_new_vol);
			kfWeibi = new KFloat(kxhq.resp_nWb);
			kfLiangbi = new KFloat(kxhq.resp_nLb);
			kfShijinglv = new KFloat(kxhq.resp_sjl);
			kfZongguben = new KFloat(kxhq.resp_zgb);
			kfLiutongguben = new KFloat(kxhq.resp_ltg);
			kfShiyinglvJing = new KFloat(kxhq.resp_iSYLJ);
			
			kfBuy1Price = new KFloat(kxhq.resp_buy_1_price);
			kfSell1Price = new KFloat(kxhq.resp_sell_1_price);
			kfExercisePrice = new KFloat(kxhq.resp_exercise_price);
			kfBuy1Volume = new KFloat(kxhq.resp_buy_1_volume);
			kfSell1Volume = new KFloat(kxhq.resp_sell_1_volume);
			kfTotalLongPosition = new KFloat(kxhq.resp_total_long_position);
			kfHighPrice = new KFloat(kxhq.resp_high_price);
			kfLowPrice = new KFloat(kxhq.resp_low_price);
			kfCangcha = new KFloat(kxhq.resp_cang_ca);
			contractMultiplierUnit = ""+ kxhq.resp_contract_multiplier_unit;
			surplusDays = ""+ kxhq.resp_surplus_days;
					
		
		    // Same circuit-breaker handling as setData: times are kept when empty, prices become
		    // empty strings, and qty falls back to "0".
		    if (isSupportCircuitBreakers) {
		    	
				 if (!TextUtils.isEmpty(kxhq.resp_startTime)) {
					 startTime = DateUtils.formatTime(kxhq.resp_startTime);
				 }
				 
				 if (!TextUtils.isEmpty(kxhq.resp_endTime)) {
					 endTime = DateUtils.formatTime(kxhq.resp_endTime);
				 }
				 
				vcm_refPrice = TextUtils.isEmpty(kxhq.resp_vcm_refPrice) ?
							"" : kxhq.resp_vcm_refPrice;
							
				vcm_lowPrice = TextUtils.isEmpty(kxhq.resp_vcm_lowPrice) ?
							"" : kxhq.resp_vcm_lowPrice;
								
				vcm_upPrice = TextUtils.isEmpty(kxhq.resp_vcm_upPrice) ?
							"" : kxhq.resp_vcm_upPrice;
				cas_refPrice = TextUtils.isEmpty(kxhq.resp_cas_refPrice) ?
								"" : kxhq.resp_cas_refPrice;
				cas_lowPrice =TextUtils.isEmpty(kxhq.resp_cas_lowPrice)?
								"" : kxhq.resp_cas_lowPrice;
				cas_upPrice = TextUtils.isEmpty(kxhq.resp_cas_upPrice) ?
								"" : kxhq.resp_cas_upPrice;
				direction = kxhq.resp_direction;
				qty = TextUtils.isEmpty(kxhq.resp_qty) ?
						"0"  : kxhq.resp_qty;
		    }
		
			invalidate();
			refreshTopPrices();
			refreshSecondaryRow();
			
			// Same order as in setData, except that HK indexes and B2H stocks share one branch and
			// every grid gets a null response.
			if (isPersonalStock)
				setGeGuBottomData(null);
			else if (isZQStocks)
				setZhaiQuanBottomData(null);
			else if (isStockIndex)
				setHszsBottomData();
			else if (isHKStocks) {
				if (isSupportCircuitBreakers && !Res.getBoolean(R.bool.isSupportGG)) {
					refreshGgtBottomData();					
				} else {
					setGeGuBottomData(null);
				}
			} else if (isHGTStocks || isSGTStocks) {
				if (isSupportCircuitBreakers) {
					refreshGgtBottomData();					
				} else {
					setGeGuBottomData(null);
				}		
			} else if (isHKZS || isB2HStocks)
				setHszsBottomData();
			else if (isStockOption){
				refreshGgqqData();
			} else if (isGzType) {
				setGZTypeData(null);
			} else {
				setGeGuBottomData(null);
			}
		}
	}

	/**
	 * Turns a type code into exactly one true flag among the eleven type flags. isShowSuspended is
	 * left alone. A code with no case changes nothing, so the flags of the previous type stay.
	 */
	private void setStockTypeFlags(int stock_type) {
		// Codes handled: 0 personal stock, 1 index, 2 HGT, 3 HK index, 4 futures, 5, 6 and 12
		// bonds, 7 isGzType, 8 option, 13 HK stock, 14 B2H, 15 SGT.
		switch (stock_type) {
		case 0:
			isPersonalStock = true;
			isStockIndex = false;
			isFutures = false;
			isHKStocks = false;
			isHKZS = false;
			isStockOption = false;
			isHGTStocks = false;
			isSGTStocks = false;
			isB2HStocks = false;
			isZQStocks = false;
			isGzType = false;
			break;
		case 1:
			isStockIndex = true;
			isPersonalStock = false;
			isFutures = false;
			isHKStocks = false;
			isHKZS = false;
			isStockOption = false;
			isHGTStocks = false;
			isSGTStocks = false;
			isB2HStocks = false;
			isZQStocks = false;
			isGzType = false;
			break;
		case 2:
			isHKStocks = false;
			isStockIndex = false;
			isFutures = false;
			isPersonalStock = false;
			isHKZS = false;
			isStockOption = false;
			isHGTStocks = true;
			isSGTStocks = false;
			isB2HStocks = false;
			isZQStocks = false;
			isGzType = false;
			break;
		case 3:
			isHKZS = true;
			isStockIndex = false;
			isPersonalStock = false;
			isFutures = false;
			isHKStocks = false;
			isStockOption = false;
			isHGTStocks = false;
			isSGTStocks = false;
			isB2HStocks = false;
			isZQStocks = false;
			isGzType = false;
			break;
		case 4:
			isFutures = true;
			isStockIndex = false;
			isPersonalStock = false;
			isHKStocks = false;
			isHKZS = false;
			isStockOption = false;
			isHGTStocks = false;
			isSGTStocks = false;
			isB2HStocks = false;
			isZQStocks = false;
			isGzType = false;
			break;
		// Three codes share the bond flags, and so the bond layout and grid.
		case 5:
		case 6:
		case 12:
			isFutures = false;
			isStockIndex = false;
			isPersonalStock = false;
			isHKStocks = false;
			isHKZS = false;
			isStockOption = false;
			isHGTStocks = false;
			isSGTStocks = false;
			isB2HStocks = false;
			isZQStocks = true;
			isGzType = false;
			break;
		case 7:
			isFutures = false;
			isStockIndex = false;
			isPersonalStock = false;
			isHKStocks = false;
			isHKZS = false;
			isStockOption = false;
			isHGTStocks = false;
			isSGTStocks = false;
			isGzType = true;
			isB2HStocks = false;
			isZQStocks = false;
			break;
		case 8:
			isFutures = false;
			isStockIndex = false;
			isPersonalStock = false;
			isHKStocks = false;
			isHKZS = false;
			isStockOption = true;
			isHGTStocks = false;
			isSGTStocks = false;
			isB2HStocks = false;
			isZQStocks = false;
			isGzType = false;
			break;
		case 13:
			isFutures = false;
			isStockIndex = false;
			isPersonalStock = false;
			isHKStocks = true;
			isHKZS = false;
			isStockOption = false;
			isHGTStocks = false;
			isSGTStocks = false;
			isB2HStocks = false;
			isZQStocks = false;
			isGzType = false;
			break;
		case 14:
			isFutures = false;
			isStockIndex = false;
			isPersonalStock = false;
			isHKStocks = false;
			isHKZS = false;
			isStockOption = false;
			isHGTStocks = false;
			isSGTStocks = false;
			isB2HStocks = true;
			isZQStocks = false;
			isGzType = false;
			break;
		case 15:
			isFutures = false;
			isStockIndex = false;
			isPersonalStock = false;
			isHKStocks = false;
			isHKZS = false;
			isStockOption = false;
			isHGTStocks = false;
			isSGTStocks = true;
			isB2HStocks = false;
			isZQStocks = false;
			isGzType = false;
			break;
		}
	}

	/**
	 * Holds only for personal or HK stocks on the platform checked by isGuoyuanPro. The grids skip
	 * their extended cells whenever it holds.
	 */
	private boolean isGuoyuanLayout(){
		
		return (isPersonalStock || isHKStocks) && isGuoyuanPro;
	}

	// wType 1024 marks an index quote
	public static boolean isWTypeIndex(int wType) {
		return wType == 1024;
	}
	
	/**
	 * Toggles whichever detail grids were bound, each once even when ll_ggt and ll_gegu hold the
	 * same grid. The icon follows the last non-null group: if it was visible before the click and
	 * is now hidden, the open icon is shown, otherwise the close icon.
	 */
	@Override
	public void onClick(View v) {
		// Only a click on the card itself toggles. Since mView is this view, the rebuilt listener
		// in setStockType keeps this check valid after every layout change.
		if(v == mView){
			boolean isShowChild = false;
			if(ll_ggt != null){
				isShowChild = ll_ggt.getVisibility()==View.VISIBLE ? true : false;
				ll_ggt.setVisibility(isShowChild ? View.GONE : View.VISIBLE);
			}
			if(ll_gegu != null && ll_gegu != ll_ggt){
				isShowChild = ll_gegu.getVisibility()==View.VISIBLE ? true : false;
				ll_gegu.setVisibility(isShowChild ? View.GONE : View.VISIBLE);
				
			}
			if(ll_hszs != null){
				isShowChild = ll_hszs.getVisibility()==View.VISIBLE ? true : false;
				ll_hszs.setVisibility(isShowChild ? View.GONE : View.VISIBLE);
			}
			if(ll_ggqq_layout != null){
				isShowChild = ll_ggqq_layout.getVisibility()==View.VISIBLE ? true : false;
				ll_ggqq_layout.setVisibility(isShowChild ? View.GONE : View.VISIBLE);
			}
			pankou_switcher.setImageResource(isShowChild ? R.drawable.kds_pankou_open_white : R.drawable.kds_pankou_close_white);
		}
	}
}
