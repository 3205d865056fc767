/*
 * Shows a three-tab list of the constituent stocks of a market index, fetching each tab's rows
 * over the network and drawing them as clickable rows. A tab switch reaches onClickSwitchStock,
 * which sets section, redraws any rows already held for that tab and calls refresh. req turns the
 * index code into a market string and sends an HQReq whose listener stores rows in datas and
 * colors under the section the request was built for. isReqing keeps one request in flight, and a
 * status callback for a tab no longer shown starts a request for the current tab. setStockInfo
 * must be called first, or req sends nothing. Tapping a row fills ViewParams.bundle, caches the
 * tab's list and opens the stock detail window.
 */
package kds.szkingdom.android.phone.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.IndicatorView;

import custom.szkingdom2014.android.phone.R;

import java.lang.reflect.Array;

import kds.szkingdom.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.commons.android.theme.SkinManager;

public class KdsConstituentStockLayout extends FrameLayout implements
		KdsItemSwitchWidget.SwitchStockListener {
	private Activity mActivity;
	private StockCacheInfo mStockData;
	/**
	 * Sort field and sort order per tab, both indexed by section, so each array needs one entry
	 * for each of the three tabs.
	 */
	private int[] sectionSortType = new int[] { 8, 8, 10 };
	private int[] sectionSortMode = new int[] { 1, 0, 1 };// 排序顺序
	/**
	 * Index of the tab now shown; it picks the rows drawn, the sort parameters sent and the rows a
	 * click reads.
	 */
	protected int section = 0;
	private KdsItemSwitchWidget kisw_cfg;
	private IndicatorView indicatorView;
	private View bottomLine;
	private LinearLayout ll_content;
	/**
	 * Rows per tab as datas[section][row][field], each row dataLen fields wide. Fields read here
	 * are 0 name, 1 code, 2 price, 3 and 12 for the right column, 16 and 17 passed as short values
	 * on click, and 18 the mark text.
	 */
	private String[][][] datas;
	/**
	 * Text colors parallel to datas, filled by the same HQViewControl.hqData call.
	 */
	private int[][][] colors;
	private int dataLen = 26;
	/**
	 * Set by refresh and cleared by onShowStatus, or by req when there is no stock code.
	 */
	private boolean isReqing;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Rebuilt on every initContentView call, one view per row of the current tab.
	 */
	private View[] itemViews;

	public KdsConstituentStockLayout(Context context) {
		this(context, null);
	}

	public KdsConstituentStockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(
				R.layout.kds_hq_fenshi_kline_constituent_stock, this, true);
		rootView.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
		kisw_cfg = (KdsItemSwitchWidget) findViewById(R.id.kksl_switch_cfg_title);
		kisw_cfg.setColors(
				SkinManager
						.getColor("gegudetail_switchTab_selected_textColor"),
				SkinManager
						.getColor("gegudetail_switchTab_unselected_textColor"),
				SkinManager.getColor("gegudetail_switchTab_selected_bgColor"),
				SkinManager.getColor("gegudetail_switchTab_unselected_bgColor"));
		kisw_cfg.setOnSwitchStockListener(this);
		indicatorView = (IndicatorView) findViewById(R.id.kds__cfg_indicator_view);
		indicatorView.setCursorCount(kisw_cfg.getChildCount());
		indicatorView.setTabColor(SkinManager
				.getColor("topTabIndicatorColor"));
		bottomLine = findViewById(R.id.kds__cfg_bottomline);
		bottomLine.setBackgroundColor(SkinManager.getColor("hqDividerColor"));
		ll_content = (LinearLayout) findViewById(R.id.ll_cfg_content);
		// Every tab starts with zero rows, so initContentView returns early until a response
		// arrives instead of indexing a null array.
		datas = new String[3][][];
		datas[0] = new String[0][0];
		datas[1] = new String[0][0];
		datas[2] = new String[0][0];
		colors = new int[3][0][dataLen];

		kisw_cfg.setItemSelected(0);
	}

	/**
	 * Stores the index whose constituents are requested; req reads mStockData.stockCode.
	 */
	public void setStockInfo(Activity activity, StockCacheInfo value) {
		mActivity = activity;
		mStockData = value;
	}

	/**
	 * Empties the container and inflates a new item for each row. Because itemViews is a fresh
	 * array, the null check always passes and every row is inflated again.
	 */
	private void initContentView() {
		ll_content.removeAllViews();
		if (datas[section] == null || datas[section].length == 0)
			return;
		itemViews = new View[datas[section].length];
		for (int i = 0; i < datas[section].length; i++) {
			if (itemViews[i] == null) {
				itemViews[i] = inflater.inflate(
						R.layout.kds_hq_fenshi_kline_constituent_stock_item,
						null);
				ll_content.addView(itemViews[i]);
			}
			TextView stock_name = (TextView) itemViews[i]
					.findViewById(R.id.tv_stock_name);
			TextView stock_code = (TextView) itemViews[i]
					.findViewById(R.id.tv_stock_code);
			TextView stock_price = (TextView) itemViews[i]
					.findViewById(R.id.tv_stock_price);
			TextView stock_type = (TextView) itemViews[i]
					.findViewById(R.id.tv_stock_type);
			TextView stock_percent = (TextView) itemViews[i]
					.findViewById(R.id.tv_stock_percent);
			View v_bottomline = itemViews[i]
					.findViewById(R.id.kds__cfg_bottomline);
			v_bottomline.setBackgroundColor(SkinManager
					.getColor("hqDividerColor"));
			stock_name.setText(datas[section][i][0]);
			stock_name.setTextColor(SkinManager
					.getColor("hqMode_stockName_textcolor"));
			stock_code.setText(datas[section][i][1]);
			stock_code.setTextColor(SkinManager
					.getColor("hqMode_stockNameCode_textcolor"));
			stock_price.setText(datas[section][i][2]);
			// A resource flag chooses between the per-row color from colors and one fixed skin
			// color.
			if (Res.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
				stock_price.setTextColor(colors[section][i][2]);
			} else {
				stock_price.setTextColor(SkinManager
						.getColor("hqMode_stockListField_textcolor"));
			}
			// 股票类型（如：R）
			if (Res.getBoolean(R.bool.hq_hushen_stockDetail_isShow_stockMark)) {
				// Only "HK" and "R" get a white label on a colored rounded background; any other
				// value hides the label. When the resource flag is off, the label keeps its layout
				// visibility.
				String stockType = datas[section][i][18];
				stock_type.setText(stockType);
				int cornerRadius = Res
						.getInteger(R.integer.userstock_zdf_bg_corner);
				// RoundRectShape takes eight radii, an x and y pair per corner, so all four
				// corners get the same radius. Null inset arrays give a filled shape.
				ShapeDrawable shapeDrawable = new ShapeDrawable(
						new RoundRectShape(new float[] { cornerRadius,
								cornerRadius, cornerRadius, cornerRadius,
								cornerRadius, cornerRadius, cornerRadius,
								cornerRadius }, null, null));
				stock_type.setVisibility(View.VISIBLE);
				stock_type.setTextColor(Color.WHITE);
				if ("HK".equals(stockType)) {
					shapeDrawable.getPaint().setColor(
							SkinManager.getColor("HqHKMarkColor"));
					stock_type.setBackgroundDrawable(shapeDrawable);
				} else if ("R".equals(stockType)) {
					shapeDrawable.getPaint().setColor(
							SkinManager.getColor("HqRZRQMarkColor"));
					stock_type.setBackgroundDrawable(shapeDrawable);
				} else {
					stock_type.setVisibility(View.GONE);
				}
			}
			// Tabs 0 and 1 show field 3 in its row color. Tab 2 shows field 12 in a fixed skin
			// color.
			if (section == 0 || section == 1) {
				String percent = datas[section][i][3];
				stock_percent.setTextColor(colors[section][i][3]);
				stock_percent.setText(percent);
			} else {
				stock_percent.setText(datas[section][i][12]);
				if (Res.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
					stock_percent.setTextColor(SkinManager
							.getColor("geguDetail_topDataText_defaultColor"));
				} else {
					stock_percent.setTextColor(SkinManager
							.getColor("hqMode_stockListField_textcolor"));
				}
			}
			// Copied into a final local so the listener can use it. The listener reads
			// datas[section] at tap time, which matches the drawn rows because a tab switch
			// rebuilds the views.
			final int position = i;
			itemViews[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String stock_code = datas[section][position][1];
					ViewParams.bundle.putString("HQ_STOCKNAME",
							datas[section][position][0]);
					ViewParams.bundle.putString("HQ_STOCKCODE", stock_code);
					// Short.parseShort throws NumberFormatException if field 16 or 17 is not a
					// number.
					ViewParams.bundle.putShort("HQ_MARKETID", Short
							.parseShort(datas[section][position][16]));
					ViewParams.bundle.putShort("HQ_STOCKTYPE", Short
							.parseShort(datas[section][position][17]));
					ViewParams.bundle.putInt("HQ_FROM", 1);
					ViewParams.bundle.putInt("HQ_POSITION", position);
					if (ViewParams.bundle != null
							&& !StringUtils.isEmpty(stock_code.trim())) {
						// The cache is replaced with fields 0, 1, 16 and 17 of every row in the
						// tab, and HQ_POSITION gives the tapped row's index in that list.
						StockCacheInfo.clearCacheList();
						StockCacheInfo.saveListToCache(datas[section],
								new int[] { 0, 1, 16, 17 });
						// mContext is cast to ISubTabView, so the hosting context must implement
						// it or the tap throws ClassCastException.
						KActivityMgr
								.switchWindow(
										(ISubTabView) mContext,
										Res.getString(R.string.hq_stock_data_info_fragment_activity),
										ViewParams.bundle, false);
					}

				}
			});
		}
	}

	/**
	 * Allows one request at a time. Calls made while isReqing is set are dropped until onShowStatus
	 * clears the flag; a tab switched to meanwhile is requested then.
	 */
	public void refresh() {
		if (!isReqing) {
			isReqing = true;
			req();
		}
	}

	/**
	 * Maps the index code to a market string: "000001" and "999999" give "sh#000001", and "399001"
	 * and "399006" map to their own "sz#" strings. Any other code leaves market empty and the
	 * request is still sent. The tag string includes the section, for example
	 * "hq_zhishu_chengfengu:2".
	 */
	private void req() {
		if (mStockData != null && !StringUtils.isEmpty(mStockData.stockCode)) {
			String stockCode = mStockData.stockCode;
			String market = "";
			if (stockCode.equals("000001") || stockCode.equals("999999")) {
				market = "sh#000001";
			} else if (stockCode.equals("399001")) {
				market = "sz#399001";
			} else if (stockCode.equals("399006")) {
				market = "sz#399006";
			}
			Logger2.d("KdsConstituentStockLayout", "---成分股-- stockCode:"
					+ market);
			HQReq.req(3,
					518, sectionSortType[section],
					sectionSortMode[section], 0, 10, market,
					new ConstituentReceiveListener(mActivity, section),
					String.format("%s:%s", "hq_zhishu_chengfengu", section),
					1, false);
		} else {
			// With no stock set, the flag is cleared so a later refresh can try again.
			isReqing = false;
		}
	}

	/**
	 * section is set before redrawing and requesting, so cached rows for the new tab appear at
	 * once and req uses that tab's sort. If a request is already in flight, refresh drops this
	 * call and onShowStatus requests the new tab later.
	 */
	@Override
	public void onClickSwitchStock(int which, View itemView,
			View lastSelectedItem, boolean selByUser, boolean animation) {
		section = which;
		initContentView();
		refresh();
		switchTabDivider(which);
	}

	/**
	 * Empty hook called after each tab switch with the new tab index; subclasses may override it.
	 */
	protected void switchTabDivider(int which) {

	}

	private class ConstituentReceiveListener extends UINetReceiveListener {

		/**
		 * Fixed when the request is built, so a late response fills the tab it was requested for,
		 * not the one now shown.
		 */
		private final int reqSection;

		public ConstituentReceiveListener(Activity activity, int section) {
			super(activity);
			reqSection = section;
		}

		/**
		 * The rows are stored under the section the request was built for.
		 */
		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol aprotocol) {
			super.onSuccess(netMsg, aprotocol);
			HQPXProtocol pro = (HQPXProtocol) aprotocol;
			Logger2.d("KdsConstituentStockLayout", "---成分股-- resp_wCount:"
					+ pro.resp_wCount + "--stockCode:" + pro.req_pszBKCode);
			// A zero count keeps whatever rows the tab already held.
			if (pro.resp_wCount != 0) {
				datas[reqSection] = new String[pro.resp_wCount][dataLen];
				colors[reqSection] = new int[pro.resp_wCount][dataLen];
				HQViewControl.hqData(pro, datas[reqSection], colors[reqSection], -1,
						0);
				// A response for a tab the user has left is stored but not drawn until that tab is
				// selected again.
				if (reqSection == section) {
					initContentView();
				}
			}
		}

		@Override
		protected void onShowStatus(int statusId, NetMsg netMsg) {
			super.onShowStatus(statusId, netMsg);
			isReqing = false;
			// If the tab changed while this request was running, the current tab is requested now
			// that the flag is clear.
			if (reqSection != section) {
				refresh();
			}
		}
	}
}
