/*
 * Shows a sectioned, pull-to-refresh quote list. Section 0 holds an index card for three requested
 * codes and a grid of info entries parsed from a JSON config. Section 1 is either a six-cell
 * industry grid or a stock list, chosen by a resource flag, and later sections are ranked stock
 * lists. refresh() and autoRefresh() send the index request and one multi-section market request,
 * and the index listener's status callback then sends the industry request. Each listener fills
 * the shared arrays, notifies HushenAdapter, saves to CacheManager under numbered slot keys and
 * reads those slots back on first show or on error status. getContentView must run before any
 * header binds, since it seeds hideSectionFlag.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.BundleCustomKeyValue;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.android.phone.viewcontrol.UserStockViewControl;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQBKProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.util.ULongUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.BaseViewLoader;
import com.fennovik.framework.view.PopupManager;
import com.evsanor.cardbox.net.CardNet;
import com.evsanor.common.cache.ResponseCallback;
import com.evsanor.common.util.EventProcessor;
import com.evsanor.common.util.RxUtil;

import custom.szkingdom2014.android.phone.R;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kds.szkingdom.android.phone.adapter.CardConfigService;
import kds.szkingdom.android.phone.adapter.HQGridAdapter;
import kds.szkingdom.android.phone.adapter.QingBaoAdapter;
import kds.fennovik.android.phone.cache.CacheEntry;
import kds.fennovik.android.phone.cache.CacheManager;
import kds.fennovik.android.phone.model.QingBaoBean;
import kds.szkingdom.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.KdsBanKuaiInfoUtils;
import kds.szkingdom.android.phone.util.MyOnClick;
import kds.szkingdom.android.phone.view.CategoryView;
import kds.szkingdom.android.phone.view.KdsGuZhiViewNew;
import kds.szkingdom.android.phone.widget.KdsGritLayout;
import kds.szkingdom.commons.android.theme.SkinManager;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class HqHuShenViewLoader extends BaseViewLoader implements
		LanguageUtils.LanguageChangeListener {
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;// 下拉刷新控件
	private BaseSherlockFragment mBaseSherlockFragment;
	private Activity mActivity;
	private View view = null;
	private String[] sections = Res
			.getStringArray(R.array.kds_hq_hushen_titles);

	/** sectionSortType --> 对应标题的排序类型 */
	private int[] sectionSortType = new int[] { 0, 0, 8, 8, 10, 14, 9, 13 };
	/** sectionSortMode --> 对应标题 排序方式 */
	private int[] sectionSortMode = new int[] { 1, 1, 1, 0, 1, 1, 1, 1 };

	/**
	 * First section whose rows come from the market request: 2 while section 1 is the industry
	 * grid, 1 otherwise. onClickLeft uses it to map a section to its autoRefreshArray slot and to
	 * pick which empty sections re-request.
	 */
	private int startIndex = 2;

	/**
	 * Column count of every data row; hqData, dpDatas and hyDatas rows are all allocated with this
	 * width, and the adapters read columns up to 18.
	 */
	protected int dataLen = 26;
	protected int showDataLen = 26;
	protected int pageCount = 10;

	/**
	 * Indexed [section][row][column]. In list rows, column 0 fills the name view, 1 the code view,
	 * 2 the value view, 3 or one of 12 to 15 the right-hand column, 16 and 17 the market and stock
	 * type passed on click, and 18 the mark badge.
	 */
	protected String[][][] hqData;
	private int[][][] colors;
	/**
	 * Index card rows in request order; the card reads columns 0, 2, 4 and 3, and the panel click
	 * reads 0, 1, 15 and 16. The constructor's three empty rows keep the card's length check
	 * meaningful before the first response.
	 */
	private String[][] dpDatas;
	private int[][] dpColors;

	/**
	 * Industry grid rows handed to mHangYeGridAdapter; six rows fill the 2 x 3 grid, and the array
	 * is empty when the grid is switched off.
	 */
	private String[][] hyDatas;
	private int[][] hyColors;
	
	/**
	 * Captured from the first top-list row inflated and reapplied on every top-list bind, so a
	 * recycled row never keeps a size set elsewhere; it stays 0 until such a row has been
	 * inflated.
	 */
	private float zdfDefaultTextSize;

	/** 需要请求的分区序号 */
	private int[] autoRefreshArray;

	/**
	 * List adapter over the shared arrays: every bind reads hqData, dpDatas, hyDatas and the skin
	 * colors afresh, so notifyDataSetChanged is how each data, skin or language change reaches the
	 * screen.
	 */
	private class HushenAdapter extends SectionedBaseAdapter {

		/**
		 * Section 0 is the index card and section 1 the industry slot; every other section uses
		 * the stock-row type.
		 */
		public static final int SECTION_DA_PAN = 0;
		public static final int SECTION_HANG_YE = 1;

		private final int TYPE_DA_PAN = 0;
		public static final int TYPE_HANG_YE = 1;
		private final int TYPE_TOP_10 = 2;

		private final int SECTION_TOP_ZHANG_FU = 2;
		private final int SECTION_TOP_HUAN_SHOU = 4;
		private final int SECTION_TOP_ZHANG_SHU_5 = 5;
		private final int SECTION_TOP_ZHEN_FU = 6;
		private final int SECTION_TOP_LIANG_BI = 7;

		/**
		 * Three view types (card, section 1, stock row). Because isShowHY is read once per loader,
		 * type 1 always inflates the same layout, so recycled views of that type always carry the
		 * holder class its branch expects.
		 */
		private int COUNT_TYPE = 3;

		private LayoutInflater inflater;
		/**
		 * Sized from sections.length when the adapter is built; a count stays 0, and its section
		 * shows no rows, until setCountForSection is called for it.
		 */
		private int[] itemCount = new int[getSectionCount()];
		private Context mContext;

		public HushenAdapter(Context mContext) {
			this.mContext = mContext;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public Object getItem(int section, int position) {
			return null;
		}

		@Override
		public long getItemId(int section, int position) {
			return 0;
		}

		@Override
		public int getItemViewType(int section, int position) {
			int type = TYPE_TOP_10;
			if (section == SECTION_DA_PAN) {
				type = TYPE_DA_PAN;
			} else if (section == SECTION_HANG_YE) {
				type = TYPE_HANG_YE;
			}
			return type;
		}

		@Override
		public int getItemViewTypeCount() {
			return COUNT_TYPE;
		}

		@Override
		public int getSectionCount() {
			return sections.length;
		}

		@Override
		public int getCountForSection(int section) {
			return itemCount[section];
		}

		/**
		 * The count, not the array length, decides how many rows bind, so a section can hold
		 * loaded rows yet stay collapsed at 0.
		 */
		public void setCountForSection(int section, int count) {
			itemCount[section] = count;
		}

		/**
		 * getContentView adds one entry per section; getSectionHeaderView and onClickLeft index
		 * this list by section and fail if it is shorter.
		 */
		public void addSectionFlag(boolean flag) {
			hideSectionFlag.add(flag);
		}

		/**
		 * Inflates a layout per view type on first use and reuses the holder kept in the view tag
		 * afterwards, then binds by section: the index card and info grid, the industry grid or a
		 * stock row for section 1, and a ranked stock row for the rest.
		 */
		@Override
		public View getItemView(int section, int position, View convertView,
				ViewGroup parent) {
			StockItemHolder stockHolder = null;
			HangYeItemHolder hangYeHolder = null;
			GuZhiItemHolder guZhiHolder = null;

			int type = getItemViewType(section, position);
			if (null == convertView) {
				if (type == TYPE_DA_PAN) {
					guZhiHolder = new GuZhiItemHolder();
					convertView = inflater.inflate(
							R.layout.kds_hq_guzhi_layout, null);
					guZhiHolder.kds_guzhi_view = (KdsGuZhiViewNew) convertView
							.findViewById(R.id.kds_guzhi_view);

					GuZhiChildClickHandler childClick = new GuZhiChildClickHandler();
					guZhiHolder.kds_guzhi_view.setChildClick(childClick);

					guZhiHolder.qing_bao_layout = (ViewGroup) convertView
							.findViewById(R.id.qing_bao_layout);

					guZhiHolder.qing_bao_view = (RecyclerView) convertView
							.findViewById(R.id.hq_jiepan_recycle);

					// The layout manager is picked when the card view is first inflated: a
					// 4-column grid if the info adapter already has more than one item, a single
					// column otherwise. A later change in item count does not swap it.
					mQingBaoAdapter.setRecyclerView(guZhiHolder.qing_bao_view);
					guZhiHolder.qing_bao_view
							.setLayoutManager(mQingBaoAdapter.getItemCount() > 1 ? new GridLayoutManager(mContext, 4) : new LinearLayoutManager(mContext));
					guZhiHolder.qing_bao_view.setAdapter(mQingBaoAdapter);
					convertView.setTag(guZhiHolder);
				} else if (type == TYPE_HANG_YE) {
					if (isShowHY) {
						hangYeHolder = new HangYeItemHolder();
						convertView = inflater.inflate(
								R.layout.kds_hq_hushen_hangye_layout, null);
						hangYeHolder.hangyeView = (KdsGritLayout) convertView
								.findViewById(R.id.remenhangye_GritLayout);
						hangYeHolder.hangyeView.setGridSize(2, 3);
						hangYeHolder.hangyeView
								.setAdapter(mHangYeGridAdapter);
						hangYeHolder.hangyeView.hideBottomLine();
						hangYeHolder.hangyeView
								.setGridLineColor(SkinManager
										.getColor("hqDividerColor"));						
						convertView.setTag(hangYeHolder);
					} else {
						stockHolder = new StockItemHolder();
						convertView = inflater.inflate(
								R.layout.kds_hq_hushen_adp_layout, parent, false);
						stockHolder.stockLayout = (ViewGroup) convertView.findViewById(R.id.ll_hushenhq);
						stockHolder.stockNameView = (TextView) convertView
								.findViewById(R.id.stockNameView);
						stockHolder.stockCodeView = (TextView) convertView
								.findViewById(R.id.stockCodeView);
						stockHolder.stockCurValueView = (TextView) convertView
								.findViewById(R.id.stockCurValueView);
						stockHolder.stockZdfView = (TextView) convertView
								.findViewById(R.id.stockZdfView);
						stockHolder.stockType = (TextView) convertView
								.findViewById(R.id.tv_stock_type);
						stockHolder.divider = convertView.findViewById(R.id.list_divider);
						convertView.setTag(stockHolder);

					}

				} else {
					stockHolder = new StockItemHolder();
					convertView = inflater.inflate(
							R.layout.kds_hq_hushen_adp_layout, null);
					stockHolder.stockLayout = (ViewGroup) convertView.findViewById(R.id.ll_hushenhq);
					stockHolder.stockNameView = (TextView) convertView
							.findViewById(R.id.stockNameView);
					stockHolder.stockCodeView = (TextView) convertView
							.findViewById(R.id.stockCodeView);
					stockHolder.stockCurValueView = (TextView) convertView
							.findViewById(R.id.stockCurValueView);
					stockHolder.stockZdfView = (TextView) convertView
							.findViewById(R.id.stockZdfView);
					stockHolder.stockType = (TextView) convertView.findViewById(R.id.tv_stock_type);
					stockHolder.divider = convertView.findViewById(R.id.list_divider);
					zdfDefaultTextSize = stockHolder.stockZdfView.getTextSize();
					convertView.setTag(stockHolder);
				}
			} else {
				if (type == TYPE_DA_PAN) {
					guZhiHolder = (GuZhiItemHolder) convertView.getTag();

				} else if (type == TYPE_HANG_YE) {
					if(isShowHY){
						hangYeHolder = (HangYeItemHolder) convertView
								.getTag();
					}else{
						stockHolder = (StockItemHolder) convertView
								.getTag();
					}
					
				} else {
					stockHolder = (StockItemHolder) convertView.getTag();
				}
			}

			// The card is rebound on each call, so the skin colors fetched here follow
			// onRefreshSkin without further code.
			if (section == SECTION_DA_PAN) {
				guZhiHolder.kds_guzhi_view
						.setCardColors(
								SkinManager
										.getColor("cardBackgroundColor"),
								SkinManager
										.getColor("Hqline"));
				
				// All three panels need a row each; with two or fewer rows the panels keep
				// whatever they last showed.
				if (dpDatas != null && dpDatas.length > 2) {

					String dpSZZF = dpDatas[0][3];
					String dpSZZF1 = dpDatas[1][3];
					String dpSZZF2 = dpDatas[2][3];

					// Rows 0, 1 and 2 go to the three panels in order, each taking name (column
					// 0), columns 2 and 4, and the change in column 3; the colors below come from
					// the same columns.
					guZhiHolder.kds_guzhi_view
							.setShangzhenData(dpDatas[0][0], dpDatas[0][2],
									dpDatas[0][4], dpSZZF);
					guZhiHolder.kds_guzhi_view
							.setShenzhenData(dpDatas[1][0], dpDatas[1][2],
									dpDatas[1][4], dpSZZF1);
					guZhiHolder.kds_guzhi_view
							.setChuangyeData(dpDatas[2][0], dpDatas[2][2],
									dpDatas[2][4], dpSZZF2);

					guZhiHolder.kds_guzhi_view.setShangzhenColors(SkinManager
							.getColor("hypaintColor"),
							dpColors[0][2], dpColors[0][4], dpColors[0][3]);
					guZhiHolder.kds_guzhi_view.setShenzhenColors(SkinManager
							.getColor("hypaintColor"),
							dpColors[1][2], dpColors[1][4], dpColors[1][3]);
					guZhiHolder.kds_guzhi_view.setChuangyeColors(SkinManager
							.getColor("hypaintColor"),
							dpColors[2][2], dpColors[2][4], dpColors[2][3]);
					
				}
				guZhiHolder.qing_bao_layout
						.setBackgroundColor(SkinManager
								.getColor("cardBackgroundColor"));
				// The info strip is hidden while the config has produced no items, for example
				// before requestHomeConfig's callback runs or after it fails.
				if (mQingBaoAdapter != null) {
					guZhiHolder.qing_bao_layout
							.setVisibility(mQingBaoAdapter.getItemCount() == 0 ? View.GONE
									: View.VISIBLE);
				}
			} else if (section == SECTION_HANG_YE) {
				// The grid adapter gets the current hyDatas and hyColors on every bind, because
				// the HangYe listener replaces those arrays instead of filling them in place.
				if(isShowHY){
					mHangYeGridAdapter.setHqData(hyDatas, hyColors);
					mHangYeGridAdapter.notifyDataSetChanged();	
					hangYeHolder.hangyeView.hideBottomLine();
					hangYeHolder.hangyeView
							.setGridLineColor(SkinManager
									.getColor("hqDividerColor"));
				}else{
					stockHolder.stockLayout.setBackgroundColor(SkinManager
							.getColor("cardBackgroundColor"));
					
					stockHolder.stockNameView.setText(hqData[section][position][0]);
					stockHolder.stockNameView.setTextColor(SkinManager.getColor("hqMode_stockName_textcolor"));
					
					stockHolder.stockCodeView.setText(hqData[section][position][1]);
					stockHolder.stockCodeView.setTextColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
					
					stockHolder.stockCurValueView.setText(hqData[section][position][2]);
					stockHolder.stockCurValueView.setTextColor(colors[section][position][2]);
					
					stockHolder.divider.setBackgroundColor(SkinManager
							.getColor("hqDividerColor"));
					stockHolder.divider.setVisibility(Res.getBoolean(R.bool.hq_list_is_show_divider)?View.VISIBLE:View.GONE);
					stockHolder.stockZdfView.setText(hqData[section][position][3]);
					stockHolder.stockZdfView.setTextColor(colors[section][position][3]);
					// Boxed change style: "--" gets the neutral background, a leading "+" the rise
					// colors, a leading "-" the fall colors; any other first character leaves the
					// plain color set just above.
					if(Res.getBoolean(R.bool.hq_ZDf_is_list_layout)){
						if (stockHolder.stockZdfView.getText().equals("--")) {
							stockHolder.stockZdfView
									.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
							stockHolder.stockZdfView
									.setBackgroundColor(SkinManager.getColor("ZdfViewBgTColor"));
						} else if (stockHolder.stockZdfView.getText().subSequence(0, 1)
								.equals("+")) {
							stockHolder.stockZdfView
									.setTextColor(SkinManager.getColor("ZdfViewTextZColor"));
							stockHolder.stockZdfView
									.setBackgroundColor(SkinManager.getColor("ZdfViewBgZColor"));
						} else if (stockHolder.stockZdfView.getText().subSequence(0, 1)
								.equals("-")) {
							stockHolder.stockZdfView
									.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
							stockHolder.stockZdfView
									.setBackgroundColor(SkinManager.getColor("ZdfViewBgDColor"));
						}
					}
					
					// Column 18 badge: "HK" and "R" get a rounded background in their own skin
					// color with white text; an empty mark or any other value hides the badge.
					if (Res.getBoolean(R.bool.hq_hushen_is_show_stock_mark)) {
						String stockMark = hqData[section][position][18];
						if (TextUtils.isEmpty(stockMark)) {
							stockHolder.stockType.setVisibility(View.GONE);
						} else {
							stockHolder.stockType.setVisibility(View.VISIBLE);
							stockHolder.stockType.setText(stockMark);
							ShapeDrawable bgdraw = new ShapeDrawable(
									new RoundRectShape(
											new float[] { 5, 5, 5, 5, 5, 5, 5, 5 },
											null, null));

							stockHolder.stockType.setVisibility(View.VISIBLE);
							stockHolder.stockType.setTextColor(Color.WHITE);
							if ("HK".equals(stockMark)) {
								bgdraw.getPaint()
										.setColor(
												SkinManager
														.getColor("HqHKMarkColor"));
								stockHolder.stockType
										.setBackgroundDrawable(bgdraw);
							} else if ("R".equals(stockMark)) {
								bgdraw.getPaint()
										.setColor(
												SkinManager
														.getColor("HqRZRQMarkColor"));
								stockHolder.stockType
										.setBackgroundDrawable(bgdraw);
							} else {
								stockHolder.stockType
										.setVisibility(View.GONE);
							}
						}
					}
				}
				

			} else {
				// Ranked-list rows: sections 2 onward in either mode.
				stockHolder.stockLayout.setBackgroundColor(SkinManager
						.getColor("cardBackgroundColor"));
				
				stockHolder.stockNameView.setText(hqData[section][position][0]);
				stockHolder.stockNameView.setTextColor(SkinManager.getColor("hqMode_stockName_textcolor"));
				
				stockHolder.stockCodeView.setText(hqData[section][position][1]);
				stockHolder.stockCodeView.setTextColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
				
				stockHolder.divider.setBackgroundColor(SkinManager
						.getColor("hqDividerColor"));
				stockHolder.divider.setVisibility(Res.getBoolean(R.bool.hq_list_is_show_divider)?View.VISIBLE:View.GONE);

				stockHolder.stockCurValueView.setText(hqData[section][position][2]);

				// The value view uses the row's computed color only when the resource flag allows
				// it; otherwise all lists share one skin color.
				if (Res.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
					stockHolder.stockCurValueView
							.setTextColor(colors[section][position][2]);
				} else {
					stockHolder.stockCurValueView
							.setTextColor(SkinManager
									.getColor("hqMode_stockListField_textcolor"));
				}
				
				if (Res.getBoolean(R.bool.hq_hushen_is_show_stock_mark)) {
					String stockMark = hqData[section][position][18];
					if (TextUtils.isEmpty(stockMark)) {
						stockHolder.stockType.setVisibility(View.GONE);
					} else {
						stockHolder.stockType.setVisibility(View.VISIBLE);
						stockHolder.stockType.setText(stockMark);
						ShapeDrawable bgdraw = new ShapeDrawable(
								new RoundRectShape(
										new float[] { 5, 5, 5, 5, 5, 5, 5, 5 },
										null, null));

						stockHolder.stockType.setVisibility(View.VISIBLE);
						stockHolder.stockType.setTextColor(Color.WHITE);
						if ("HK".equals(stockMark)) {
							bgdraw.getPaint()
									.setColor(
											SkinManager
													.getColor("HqHKMarkColor"));
							stockHolder.stockType
									.setBackgroundDrawable(bgdraw);
						} else if ("R".equals(stockMark)) {
							bgdraw.getPaint()
									.setColor(
											SkinManager
													.getColor("HqRZRQMarkColor"));
							stockHolder.stockType
									.setBackgroundDrawable(bgdraw);
						} else {
							stockHolder.stockType
									.setVisibility(View.GONE);
						}
					}
				}
				
				
				// Background and size are reset first because the boxed style below sets a
				// background, and a recycled row may come from a section that used it.
				stockHolder.stockZdfView.setBackgroundDrawable(null);
				stockHolder.stockZdfView.setTextSize(TypedValue.COMPLEX_UNIT_PX, zdfDefaultTextSize);
				// The right-hand column depends on the section. With the industry grid on, section
				// 4 shows column 12, 5 shows 13, 6 shows 14, 7 shows 15, and sections 2 and 3 show
				// the change in column 3. Each mapping below shifts down one section when the grid
				// is off, matching the shifted sort arrays.
				if(isShowHY){
					if ( section == 4) {
						stockHolder.stockZdfView
								.setText(hqData[section][position][12]);
						if (Res.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
							stockHolder.stockZdfView
									.setTextColor(SkinManager
											.getColor("geguDetail_topDataText_defaultColor"));
						} else {
							stockHolder.stockZdfView
									.setTextColor(SkinManager
											.getColor("hqMode_stockListField_textcolor"));
						}
					} else if (section == 5) {
						stockHolder.stockZdfView
								.setText(hqData[section][position][13]);
						if (Res.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
							stockHolder.stockZdfView
									.setTextColor(colors[section][position][13]);
						} else {
							stockHolder.stockZdfView
									.setTextColor(SkinManager
											.getColor("hqMode_stockListField_textcolor"));
						}
					} else if (section == 6) {
						stockHolder.stockZdfView
								.setText(hqData[section][position][14]);
						if (Res.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
							stockHolder.stockZdfView
									.setTextColor(SkinManager
											.getColor("geguDetail_topDataText_defaultColor"));
						} else {
							stockHolder.stockZdfView
									.setTextColor(SkinManager
											.getColor("hqMode_stockListField_textcolor"));
						}
					} else if (section == 7) {
						stockHolder.stockZdfView
								.setText(hqData[section][position][15]);
						if (Res.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
							stockHolder.stockZdfView
									.setTextColor(colors[section][position][15]);
						} else {
							stockHolder.stockZdfView
									.setTextColor(SkinManager
											.getColor("hqMode_stockListField_textcolor"));
						}
					} else {
						stockHolder.stockZdfView
								.setText(hqData[section][position][3]);
						stockHolder.stockZdfView
								.setTextColor(colors[section][position][3]);
					}
				}else{
					// Grid off: sections 3 to 6 show columns 12 to 15. Only the remaining sections
					// (2 here) use column 3 with the optional boxed style. Columns 12 and 14
					// always use a default text color, while 13 and 15 keep the row's own color.
					if (section == 3) {
						stockHolder.stockZdfView
								.setText(hqData[section][position][12]);
						stockHolder.stockZdfView
								.setTextColor(SkinManager
										.getColor("geguDetail_topDataText_defaultColor"));
						stockHolder.stockZdfView.setBackgroundDrawable(null);
					} else if (section == 4) {
						stockHolder.stockZdfView
								.setText(hqData[section][position][13]);
						stockHolder.stockZdfView
								.setTextColor(colors[section][position][13]);
						stockHolder.stockZdfView.setBackgroundDrawable(null);
					} else if (section == 5) {
						stockHolder.stockZdfView
								.setText(hqData[section][position][14]);
						stockHolder.stockZdfView
								.setTextColor(SkinManager
										.getColor("geguDetail_topDataText_defaultColor"));
						stockHolder.stockZdfView.setBackgroundDrawable(null);
					} else if (section == 6) {
						stockHolder.stockZdfView
								.setText(hqData[section][position][15]);
						stockHolder.stockZdfView
								.setTextColor(colors[section][position][15]);
						stockHolder.stockZdfView.setBackgroundDrawable(null);
					} else {
						stockHolder.stockZdfView
								.setText(hqData[section][position][3]);
						stockHolder.stockZdfView
								.setTextColor(colors[section][position][3]);
						if(Res.getBoolean(R.bool.hq_ZDf_is_list_layout)){
						if (stockHolder.stockZdfView.getText().equals("--")) {
							stockHolder.stockZdfView
									.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
							stockHolder.stockZdfView
									.setBackgroundColor(SkinManager.getColor("ZdfViewBgTColor"));
						} else if (stockHolder.stockZdfView.getText().subSequence(0, 1)
								.equals("+")) {
							stockHolder.stockZdfView
									.setTextColor(SkinManager.getColor("ZdfViewTextZColor"));
							stockHolder.stockZdfView
									.setBackgroundColor(SkinManager.getColor("ZdfViewBgZColor"));
						} else if (stockHolder.stockZdfView.getText().subSequence(0, 1)
								.equals("-")) {
							stockHolder.stockZdfView
									.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
							stockHolder.stockZdfView
									.setBackgroundColor(SkinManager.getColor("ZdfViewBgDColor"));
						}
						}
					}
				}				

			}

			return convertView;
		}

		/**
		 * Builds one header per section; section 0 gets neither divider nor title, so the card
		 * sits flush at the top.
		 */
		@Override
		public View getSectionHeaderView(final int section, View convertView,
				ViewGroup parent, Bundle bundle) {
			SectionHeaderHolder sectionHolder = null;
			if (convertView == null) {
				sectionHolder = new SectionHeaderHolder();
				convertView = inflater.inflate(R.layout.kds_category_view, parent, false);
				sectionHolder.mDividerLayout = (ViewGroup) convertView.findViewById(R.id.ll_line);
				sectionHolder.categoryView = (CategoryView) convertView.findViewById(R.id.category_view);
				sectionHolder.mDividerLayout.setBackgroundColor(SkinManager.getColor("hqDividerColor"));				
				convertView.setTag(sectionHolder);
			} else {
				sectionHolder = (SectionHeaderHolder) convertView.getTag();
			}
			sectionHolder.mDividerLayout.setVisibility(section == 0 ? View.GONE : View.VISIBLE);
			sectionHolder.mDividerLayout.setBackgroundColor(SkinManager
					.getColor("hqDividerColor"));			
			sectionHolder.categoryView.setVisibilityForLeftIndicator(View.VISIBLE);
			sectionHolder.categoryView.setVisibilityForBottomLine(false);
			sectionHolder.categoryView.setVisibilityForDivier(Res.getBoolean(R.bool.hq_stockList_categoryView_isShowDivider));
			sectionHolder.categoryView.setText(sections[section]);
			sectionHolder.categoryView.setVisibility(section == SECTION_DA_PAN ? View.GONE : View.VISIBLE);
			// Once flags exist, each bind resets the arrow state from the item count: a count of 0
			// shows as collapsed with no "more" button, any positive count as expanded. For
			// example, a section with 10 rows shows the down arrow even if hideSectionFlag said
			// otherwise before this bind.
			if (hideSectionFlag.size() > 0) {
				int count = getCountForSection(section);
				if (count <= 0) {
					hideSectionFlag.set(section, true);
				} else {
					hideSectionFlag.set(section, false);
				}
			}
			if (hideSectionFlag.get(section)) {
				sectionHolder.categoryView.setIndicatorDirectionRight();
				sectionHolder.categoryView.setVisibilityForRightBtn(View.GONE);
			} else {
				sectionHolder.categoryView.setIndicatorDirectionDown();
				sectionHolder.categoryView.setVisibilityForRightBtn(View.VISIBLE);
			}
			
			// A fresh handler per bind captures this header's section, so a recycled header never
			// opens or toggles the section it showed earlier.
			SectionMoreClickHandler clickHandler = new SectionMoreClickHandler (section);
			sectionHolder.categoryView.setOnClickMoreListener(clickHandler);
			
			// The industry grid already shows its full six cells, so its header never offers
			// "more".
			if (section == 1 && isShowHY) {//显示热门行业
				sectionHolder.categoryView.setVisibilityForRightBtn(View.GONE);
			} 
			
			return convertView;
		}

		private class SectionHeaderHolder {
			CategoryView categoryView;
			ViewGroup mDividerLayout;
		}

		private class GuZhiItemHolder {
			KdsGuZhiViewNew kds_guzhi_view;
			RecyclerView qing_bao_view;
			ViewGroup qing_bao_layout;
		}

		/**
		 * Last section toggled through onClickLeft; stays 0 until a header is tapped and drives
		 * the floating header's arrow.
		 */
		private int currentClickSection;

		private class HangYeItemHolder {
			KdsGritLayout hangyeView;
		}
		
		private class StockItemHolder {
			ViewGroup   stockLayout;
			TextView    stockNameView;
			TextView    stockCodeView;
			TextView    stockCurValueView;
			TextView    stockZdfView;
			TextView    stockType;	
			View        divider;
		}

		@Override
		public boolean isHideFloatView() {
			return false;
		}

		/**
		 * The floating header copies the arrow of the section last toggled, not of the section
		 * whose header is currently pinned.
		 */
		@Override
		public void currentHeaderFloatView(View floatView) {
			if (null != floatView) {
				CategoryView categoryView = (CategoryView) floatView
						.findViewById(R.id.category_view);
				if (hideSectionFlag.get(currentClickSection)) {
					categoryView.setIndicatorDirectionRight();
				} else {
					categoryView.setIndicatorDirectionDown();
				}
			}

		}

		/**
		 * Per-section header actions: "more" opens the full market list for that section, and the
		 * left part toggles the section open or shut.
		 */
		class SectionMoreClickHandler implements MyOnClick.OnClickCategoryListener {
			private int section;

			public SectionMoreClickHandler(int section) {
				this.section = section;
			}

			@Override
			public void onClickMore(View view) {
				Bundle mBundle = new Bundle();
				mBundle.putString("Title",
						sections[section]);
				mBundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE,
						0);
				mBundle.putInt(
						"HQ_SHICHANG_MARKETID",
						3);
				mBundle.putInt("HQ_SHICHANG_TYPE",
						0);
				mBundle.putInt("sectionSortType",
						sectionSortType[section]);
				mBundle.putInt("sectionSortMode",
						sectionSortMode[section]);
				// Opens the market list with this section's title, sort type and sort mode, plus
				// the fixed market id and type put above.
				KActivityMgr.switchWindowForResult((ISubTabView) activity,
						Res.getString(R.string.hq_shi_chang_activity), mBundle, -1,
						false);
			}

			@Override
			public void onClickLeft(View view) {
				HushenAdapter.this.currentClickSection = section;
				// Flips the collapse flag. Collapsing records false in expandStatus and drops the
				// count to 0, so the rows vanish without touching hqData.
				hideSectionFlag.set(section, !hideSectionFlag.get(section));
				if (hideSectionFlag.get(section)) {
					expandStatus.put(section, false);
					mHushenAdapter.setCountForSection(section, 0);
				}else{
				
				// Expanding a section with no rows marks it expanded, so the next market
				// response's notifyData call fills its count. Sections before startIndex + 2 only
				// show a no-data popup; later sections resend the whole market request. Example:
				// with the grid on, sections 2 and 3 pop up and 4 to 7 re-request; with it off, 1
				// and 2 pop up and 3 to 6 re-request.
				if (hqData[section].length <= 0) {
					expandStatus.put(section, true);
					if (HushenAdapter.this.currentClickSection < startIndex + 2) {
						PopupManager.showMessage(mActivity, "暂无数据");
					} else {
						// Writes the section back into its slot, section minus startIndex, which
						// is the value the constructor placed there (section 5 with startIndex 2
						// goes to slot 3).
						autoRefreshArray[HushenAdapter.this.currentClickSection
								- startIndex] = HushenAdapter.this.currentClickSection;
						req(false, autoRefreshArray);
					}
				}
				// Still 0 while a request is pending; the expanded section then shows its rows
				// once the response arrives.
				mHushenAdapter.setCountForSection(section, hqData[section].length);
				}
				
				HushenAdapter.this.notifyDataSetChanged();

			}
		}
	}

	/**
	 * Fed by requestHomeConfig's callback and bound into the index card's RecyclerView.
	 */
	public QingBaoAdapter mQingBaoAdapter;

	/**
	 * 点击一级标题后是否展开或合并
	 */
	public List<Boolean> hideSectionFlag = new ArrayList<Boolean>();
	/**
	 * Created in the constructor before initData, which already sets counts on it.
	 */
	public HushenAdapter mHushenAdapter;
	/**
	 * Receives hyDatas through setHqData in initData and again on each bind of section 1.
	 */
	private HQGridAdapter mHangYeGridAdapter;

	/**沪深情报**/
	private QingBaoBean mQingBaoBean;

	/**
	 * Start offset sent with every market request; nothing in the class changes it.
	 */
	private int beginIndex = 0;
	/**
	 * Number of cache slots: 8 with the industry grid, 7 without. saveCache folds larger indices
	 * into slot 3, and both cache readers ignore larger indices.
	 */
	private int reqAllNum = 8;
	/**
	 * Reset to startIndex by req(boolean); applyCache hides the progress only when it has reached
	 * startIndex + 1.
	 */
	private int reqIndex = 2;
	/**
	 * One flag per slot: set once the cache has been shown for a first request, so the startup
	 * cache is read at most once per slot.
	 */
	private boolean[] cacheHaveRead = new boolean[reqAllNum];
	/**
	 * Per slot, whether the error path may still apply the stored cache; initData sets all to
	 * true, a save sets it from CacheManager's result, and applying the cache clears it.
	 */
	private boolean[] isCacheChanged = new boolean[reqAllNum];
	//true展示热门行业
	//false 第1分区显示个股列表
	private boolean  isShowHY = Res.getBoolean(R.bool.hq_hushen_is_show_hangye);

	/**
	 * Field initializers, including isShowHY and sections, run before this body, so the mode
	 * switch below can use them. Arrays are sized first because the adapters built afterwards read
	 * them, and every section starts with zero rows.
	 */
	public HqHuShenViewLoader(Activity activity,
			BaseSherlockFragment baseSherlockFragment) {
		super(activity);

		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);

		mActivity = activity;
		mBaseSherlockFragment = baseSherlockFragment;
		hqData = new String[sections.length][0][dataLen];
		colors = new int[sections.length][0][showDataLen];
		dpDatas = new String[3][dataLen];
		dpColors = new int[3][dataLen];

		hyDatas = new String[6][dataLen];
		hyColors = new int[6][dataLen];

		autoRefreshArray = new int[6];

		autoRefreshArray[0] = 2;
		autoRefreshArray[1] = 3;
		autoRefreshArray[2] = 4;
		autoRefreshArray[3] = 5;
		autoRefreshArray[4] = 6;
		autoRefreshArray[5] = 7;

		// One placeholder row lets section 1 bind the industry grid before any industry data has
		// arrived.
		hqData[1] = new String[1][dataLen];

		//true展示热门行业
		//false 第1分区显示个股列表
		if (!isShowHY) {
			// Grid off: section 1 becomes an ordinary list, so every section number shifts.
			// startIndex, slot count, request sections and both sort arrays are shifted down one,
			// and section 1 loses its placeholder row.
			startIndex = 1;
			reqAllNum = 7;
			reqIndex = 1;
			cacheHaveRead = new boolean[reqAllNum];
			isCacheChanged = new boolean[reqAllNum];
			
			hyDatas = new String[0][dataLen];
			hyColors = new int[0][dataLen];

			autoRefreshArray[0] = 1;
		
			autoRefreshArray[1] = 2;
			autoRefreshArray[2] = 3;
			autoRefreshArray[3] = 4;
			autoRefreshArray[4] = 5;
			autoRefreshArray[5] = 6;

			hqData[1] = new String[0][dataLen];
			
			//设置排序类型
			sectionSortType = new int[] { 0, 8, 8, 10, 14, 9, 13 };
			//排序方式
			sectionSortMode = new int[] { 1, 1,0 ,1, 1, 1, 1 };
		}
		
		
		
		// requestHomeConfig must run after mQingBaoAdapter exists, since its callback updates that
		// adapter; mHangYeGridAdapter and expandStatus must exist before initData and the response
		// listeners use them.
		mHushenAdapter = new HushenAdapter(mActivity);
		mQingBaoAdapter = new QingBaoAdapter(mActivity, null);
		requestHomeConfig();
		mHangYeGridAdapter = new HQGridAdapter(mActivity);

		expandStatus = new HashMap<Integer, Boolean>();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		languageUtils.removeLanguageChangeListener(this);
	}

	/**
	 * Gives section 0 its single card row and attaches the industry arrays; marking every slot
	 * changed lets the first failed request fall back to the cache.
	 */
	private void initData() {
		hqData[0] = new String[1][dataLen];

		mHushenAdapter.setCountForSection(0, hqData[0].length);
		//热门行业数据
		mHangYeGridAdapter.setHqData(hyDatas, hyColors);		

		mHushenAdapter.notifyDataSetChanged();

		for (int i = 0; i < reqAllNum; i++) {
			isCacheChanged[i] = true;
		}
	}

	/**
	 * Cleared after the first response of any kind, so a cached response is used only when nothing
	 * has been received yet.
	 */
	boolean isFirstRequestHome = true;

	/**
	 * Loads the info-grid config through a card network call. The card URL comes from the first
	 * server address and the icon URL from the second; both are built from the same path with a
	 * different boolean.
	 */
	private void requestHomeConfig() {
		ServerInfo serverInfo1 = ConnInfo.newConnectionInfoSockePost(204,
				"/api/hq/shortcut/button", true).getServerInfo();

		ServerInfo serverInfo2 = ConnInfo.newConnectionInfoSockePost(204,
				"/api/hq/shortcut/button", false).getServerInfo();

		CardNet.with()
				.setCardBaseUrl(serverInfo1.getAddress())
				.setIconBaseUrl(serverInfo2.getAddress())
				.setCallApi(
						CardNet.createApi(CardConfigService.class)
								.getCardConfig())
				.call(new ResponseCallback<ResponseBody>() {
					@Override
					public void onResponse(boolean fromCache,
							Call<ResponseBody> call,
							Response<ResponseBody> response) {

						try {

							// A cached copy arriving after any earlier response is dropped;
							// network responses are always processed.
							if (!isFirstRequestHome && fromCache) {
								return;
							}

							final String jsonResult = response.body()
									.string();

							isFirstRequestHome = false;

							RxUtil.subscribe2(new EventProcessor() {

								@Override
								public String onSubscribe(
										ObservableEmitter<Object> emitter) {
									// The "{platform}" placeholder in the JSON is replaced with
									// "android" before Gson parses it into QingBaoBean.
									String platformJson = jsonResult.replace("{platform}",
											"android");
									mQingBaoBean = new Gson().fromJson(
											platformJson, QingBaoBean.class);
									return null;
								}

								@Override
								public Scheduler onSubscribeThreadType() {
									return null;
								}

								// Runs on the UI thread after parsing; the list is notified too
								// because the card row decides the info strip's visibility from
								// the item count.
								@Override
								public void onAcceptUiThread(String object) {
									if(null != mQingBaoAdapter && null != mQingBaoBean){
										mQingBaoAdapter.updateData(mQingBaoBean);
										mHushenAdapter.notifyDataSetChanged();
									}
								}
							});

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// A failed load changes nothing, so the info strip keeps its previous state,
					// hidden if it never had items.
					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
					}
				});
	}

	/**
	 * Builds the view once and reuses it afterwards; the flags, the listeners and the adapter are
	 * attached only on that first call.
	 */
	@Override
	public View getContentView() {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.hq__pullrefresh_ptr_list, null, false);
			view.setBackgroundColor(SkinManager
					.getColor("contentBackgroundColor"));

			mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view
					.findViewById(R.id.pinned_pull_refresh_list);
			FrameLayout TitleFloatRoot = (FrameLayout) view
					.findViewById(R.id.TitleFloatRoot);
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView())
					.setFloatView(TitleFloatRoot);

			// Pull-to-refresh runs the same two requests as refresh(), and the listeners end the
			// pull indicator through onRefreshComplete.
			mPullRefreshListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<PinnedHeaderListView> refreshView) {
							refresh();
						}
					});

			// Seeds one collapse flag per section, all expanded, before the adapter is attached,
			// since header binding reads them.
			for (int i = 0; i < sections.length; i++) {
				mHushenAdapter.addSectionFlag(false);
			}

			mHushenAdapter
					.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {

						@Override
						public void onClick(int section, int row, View v) {
							// Section 0 and the industry grid handle their own clicks; only list
							// rows open the detail screen.
							if(section != 0 && (!isShowHY || section != 1)){
							
							// The tapped row supplies name (column 0), code (1), market id and
							// stock type (16 and 17 parsed to short), the row position and the
							// column 18 mark, all written into the shared ViewParams.bundle.
							String stockCode = hqData[section][row][1];
							short marketType = (short) StringChecker
									.toInt(hqData[section][row][16]);
							short stockType = (short) StringChecker
									.toInt(hqData[section][row][17]);

							ViewParams.bundle.putString(
									"HQ_STOCKNAME",
									hqData[section][row][0]);
							ViewParams.bundle.putString(
									"HQ_STOCKCODE",
									stockCode);
							ViewParams.bundle
									.putShort(
											"HQ_MARKETID",
											marketType);
							ViewParams.bundle
									.putShort(
											"HQ_STOCKTYPE",
											stockType);
							ViewParams.bundle
									.putInt(
											"HQ_FROM",
											1);
							ViewParams.bundle
									.putInt(
											"HQ_POSITION",
											row);
							ViewParams.bundle.putString(
									"StockType",
									hqData[section][row][18]);

							if (null != ViewParams.bundle
									&& !StringUtils.isEmpty(stockCode.trim())) {
								// The whole section, columns 0, 1, 16 and 17, is saved as the
								// stock list so the detail screen can move between rows; a blank
								// code opens nothing.
								StockCacheInfo.clearCacheList();
								StockCacheInfo.saveListToCache(
										hqData[section], new int[] { 0, 1, 16, 17 });								
								KActivityMgr
										.switchWindow(
												(ISubTabView) activity,
												Res.getString(R.string.hq_stock_data_info_fragment_activity),
												ViewParams.bundle, false);
							}}

						}
					});

			mPullRefreshListView.setAdapter(mHushenAdapter);
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView())
					.setVerticalScrollBarEnabled(false);

		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		PopupManager.closePopupWindow();
	}

	/**
	 * Manual and automatic refresh send the same requests and differ only in the isChangePageIndex
	 * flag passed through.
	 */
	@Override
	public void refresh() {
		Logger2.i("TAG", "ViewLoader:沪深数据：refresh()");
		reqDaPan(false);
		req(false);
	}

	@Override
	public void autoRefresh() {
		Logger2.i("TAG", "ViewLoader:沪深数据：autoRefresh()");
		reqDaPan(true);
		req(true);
	}

	/**
	 * Requests every section listed in autoRefreshArray in one call.
	 */
	protected void req(boolean isChangePageIndex) {
		reqIndex = startIndex;
		req(isChangePageIndex, autoRefreshArray);
	}

	/**
	 * 沪深市场数据
	 * 
	 * @param isChangePageIndex
	 * @param autoRefreshArray
	 */
	protected void req(boolean isChangePageIndex, final int[] autoRefreshArray) {
		// cReqID comes out as "hq_shichang:all". The market id, the sort arrays, beginIndex and
		// pageCount go into the request, and HushenReceiveListener maps each block back to a
		// section through the request's section array.
		mBaseSherlockFragment.showNetReqProgress();
		String cReqID = String.format("%s:%s", "hq_shichang", "all");
		HQReq.reqShiChangForFirst(3, 0, autoRefreshArray,
				sectionSortType, sectionSortMode, beginIndex, pageCount,
				new HushenReceiveListener(activity), cReqID,
				isChangePageIndex);
	}

	/**
	 * Shows the stored index card on the first call, then requests the three codes with the field
	 * bitmap built from a resource array. The industry request is sent only after this one reports
	 * its status.
	 */
	private void reqDaPan(boolean isChangePageIndex) {
		mBaseSherlockFragment.showNetReqProgress();
		showCacheForFirstRequest(0);
		UserStockReq.req(
				"999999,399001,399006", 3, (byte) 0, -1, 0,
				"2,1,1",
				ULongUtils
						.getWholeBitMap(Res
								.getIngegerArray(R.array.hq_hsdp_protocol_bitmap)),
				new DaPanReceiveListener(activity));
	}

	/**
	 * Each market section is cached under its own key ("market_hushen_hqbk_" plus the section),
	 * which is the key the error fallback reads. Index 0 is the index card and index 1 is the
	 * industry grid. isCacheChanged has one slot per section, which both reqAllNum values (8 and
	 * 7) give.
	 */
	private void saveCache(int index, Object datas, Object colors) {
		
		// Indices past the last slot are stored under slot 3, so isCacheChanged is never indexed
		// out of range.
		if(index >= reqAllNum){
			//保存到市场数据
			index = 3;
		}
		
		String key = "market_hushen_hqbk_" + String.valueOf(index);
		isCacheChanged[index] = CacheManager.saveViewData(activity, key, datas,
				colors);
	}

	/**
	 * Shows the stored grid on the first call, then requests industry data; the 6 sent here equals
	 * the grid's 2 x 3 cells.
	 */
	private void reqBanKuai(boolean isChangePageIndex) {
		showCacheForFirstRequest(1);
		mBaseSherlockFragment.showNetReqProgress();
		KdsBanKuaiInfoUtils.reqBanKuaiInfo("1",
				(byte) 8,
				(byte) 1,
				(short) 0, (short) 6, "ha_hushen_hangye",
				new HangYeReceiveListener(activity), null, EMsgLevel.normal,
				isChangePageIndex);
	}

	/**
	 * Section 1 holds exactly one row, the whole grid.
	 */
	public void setFirstShowType() {
		mHushenAdapter.setCountForSection(1, 1);
	}

	public boolean isFirst = true;

	/**
	 * Only has an effect until isFirst is cleared by setFirstShow.
	 */
	public void setChildCountForSection() {
		if (isFirst) {
			mHushenAdapter.setCountForSection(1, 1);
		}

	}

	public void setChildSection(int section) {
		mHushenAdapter.setCountForSection(section, hqData[section].length);
	}

	/**
	 * With auto-expand on, each market response opens sections 1 to 3 to their loaded row counts
	 * until section 3 has rows. isFirst is then cleared, and a later response no longer re-expands
	 * a section the user collapsed.
	 */
	public void setFirstShow(int section) {
		if (Res.getBoolean(R.bool.is_show_expand)) {
			if (isFirst) {
				for (int i = 1; i < 4; i++) {
					mHushenAdapter.setCountForSection(i, hqData[i].length);
				}
			}
			if (mHushenAdapter.getCountForSection(3) != 0) {
				isFirst = false;
			}
		}
	}

	/**
	 * 用于保存章节的展开状态
	 */
	private Map<Integer, Boolean> expandStatus;

	/**
	 * 用于主动对章节进行数据更新
	 * 
	 * @param section
	 *            章节号
	 */
	public void notifyData(int section) {
		// With auto-expand on, the argument is ignored: every section recorded in expandStatus
		// gets its row count (if expanded) or 0 (if collapsed). Otherwise only the given section
		// takes its current row count.
		if (Res.getBoolean(R.bool.is_show_expand)) {
			Set<Map.Entry<Integer, Boolean>> entrySet = expandStatus.entrySet();
			for (Map.Entry<Integer, Boolean> entry : entrySet) {
				Boolean value = entry.getValue();
				Integer key = entry.getKey();

				if (value) {
					mHushenAdapter.setCountForSection(key, hqData[key].length);
				} else {
					mHushenAdapter.setCountForSection(key, 0);
				}
			}
		} else {
			mHushenAdapter.setCountForSection(section, hqData[section].length);
		}
	}

	/**
	 * Receives the multi-section market response and, on error status, falls back per section to
	 * cached data.
	 */
	private class HushenReceiveListener extends UINetReceiveListener {
		public HushenReceiveListener(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol aProtocol) {
			HQPXProtocol protocol = (HQPXProtocol) aProtocol;
			// Block i of the response belongs to the section at the request array's position i.
			// Entries not above 0 are skipped, and each section's arrays are rebuilt at the
			// returned row count before HQViewControl fills them from block i.
			for (int i = 0; i < protocol.resp_requestCount_new; i++) {
				int plateId = protocol.req_autoRefreshArray[i];
				if (plateId > 0) {
					hqData[plateId] = new String[protocol.resp_wCount_new[i]][dataLen];
					colors[plateId] = new int[protocol.resp_wCount_new[i]][showDataLen];

					// Called after the new arrays exist, so the counts it sets use the new row
					// totals.
					setFirstShow(plateId);
					int index = -1;
					int status = 0;
					HQViewControl.hqDataForFirst(protocol, hqData[plateId],
							colors[plateId], index, status, i);
					if (Boolean.TRUE.equals(expandStatus.get(plateId))) {
						notifyData(plateId);
					}
					// Redraws with the fresh arrays first, then stores them; the save result
					// decides whether a later error may reapply this slot.
					applyCache(plateId, null);
					saveCache(plateId, hqData[plateId], colors[plateId]);
				}
			}
		}

		/**
		 * With an entry, swaps in the cached arrays, which saveCache stored as String[][] and
		 * int[][]. Without one, it only redraws. Item counts are left as they are.
		 */
		public boolean applyCache(int plateId, CacheEntry cache) {
			if (null != cache) {
				hqData[plateId] = (String[][]) cache.datas;
				colors[plateId] = (int[][]) cache.colors;
			}

			mHushenAdapter.notifyDataSetChanged();

			if (reqIndex >= startIndex + 1) {
				hideNetReqProgress();
				if (null != mPullRefreshListView) {
					mPullRefreshListView.onRefreshComplete();
				}
			}

			return true;
		}

		@Override
		protected void onConnError(NetMsg netMsg) {
			if (!activity.isFinishing()) {
				KdsToast.showMessage(mActivity,
						Res.getString(R.string.kds_hq_hs_req_failure));
			}
		}

		/**
		 * On any status, hides the progress and offers each requested section the cached fallback;
		 * onErrorRefreshByCache does nothing for status 0.
		 */
		@Override
		protected void onShowStatus(int statusCode, NetMsg netMsg) {
			super.onShowStatus(statusCode, netMsg);

			if (!activity.isFinishing()) {
				hideNetReqProgress();
				// 出错时用缓存数据刷新各分区
				for (int i = 0; i < autoRefreshArray.length; i++) {
					if (autoRefreshArray[i] > 0) {
						onErrorRefreshByCache(statusCode, this, activity,
								autoRefreshArray[i]);
					}
				}
			}

		}
	}

	/**
	 * 获取大盘数据接包
	 */
	private class DaPanReceiveListener extends UINetReceiveListener {

		/**
		 * Receives the index card data; its status callback also sends the industry request when
		 * the grid is on.
		 */
		public DaPanReceiveListener(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol aProtocol) {
			HQZXProtocol protocol = (HQZXProtocol) aProtocol;
			// A response with no rows keeps the previous card data; otherwise the arrays are
			// rebuilt at the returned size, redrawn and saved in slot 0.
			if (0 != protocol.resp_wCount) {
				dpDatas = new String[protocol.resp_wCount][dataLen];
				dpColors = new int[protocol.resp_wCount][showDataLen];

				UserStockViewControl.userStockData(protocol, dpDatas, dpColors);

				applyDaPanCache(null);
				saveCache(0, dpDatas, dpColors);

			}
		}

		/**
		 * With an entry, replaces the card arrays with the cached ones; either way the list is
		 * redrawn.
		 */
		public void applyDaPanCache(CacheEntry cache) {
			if (null != cache) {
				dpDatas = (String[][]) cache.datas;
				dpColors = (int[][]) cache.colors;
			}

			mHushenAdapter.notifyDataSetChanged();
		}

		/**
		 * The progress is hidden and the error passed on only while the activity is alive.
		 */
		@Override
		protected void onServerError(NetMsg netMsg) {
			if (!activity.isFinishing()) {
				hideNetReqProgress();
				super.onServerError(netMsg);
			}

		}

		@Override
		protected void onParseError(NetMsg netMsg) {
			if (!activity.isFinishing()) {
				hideNetReqProgress();
				super.onParseError(netMsg);
			}
		}

		@Override
		protected void onConnError(NetMsg netMsg) {
			if (!activity.isFinishing()) {
				KdsToast.showMessage(activity,
						Res.getString(R.string.kds_hq_hs_req_failure));
			}
		}

		/**
		 * Sends the industry request once the index request has reported, then tries the slot 0
		 * cache.
		 */
		@Override
		protected void onShowStatus(int statusCode, NetMsg netMsg) {
			super.onShowStatus(statusCode, netMsg);
			hideNetReqProgress();

			if (isShowHY) {
				reqBanKuai(false);
			}

			onErrorRefreshByCache(statusCode, this, activity, 0);
		}

	}

	/**
	 * Ends both the fragment's spinner and the pull-to-refresh indicator.
	 */
	private void hideNetReqProgress() {
		if (null != mBaseSherlockFragment) {
			mBaseSherlockFragment.hideNetReqProgress();
		}
		if (mPullRefreshListView != null) {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * Applies a slot's stored data only for a non-zero status, an index inside the slot range, and
	 * a slot still marked changed. The listener's class picks the apply method, and the flag is
	 * cleared afterwards, so repeated errors reuse nothing until a new save sets it again.
	 */
	public void onErrorRefreshByCache(int statusCode,
			UINetReceiveListener uiNetReceiveListener, Activity activity,
			int index) {

		if (statusCode != 0 && index < reqAllNum && isCacheChanged[index]) {
			String saveKey = "market_hushen_hqbk_"
					+ String.valueOf(index);
			CacheEntry cache = CacheManager.getViewCache(activity, saveKey);
			if (null != cache) {
				if (uiNetReceiveListener instanceof DaPanReceiveListener) {
					((DaPanReceiveListener) uiNetReceiveListener)
							.applyDaPanCache(cache);
				} else if (uiNetReceiveListener instanceof HangYeReceiveListener) {
					((HangYeReceiveListener) uiNetReceiveListener)
							.applyHangYeCache(cache);
				} else if (uiNetReceiveListener instanceof HushenReceiveListener) {
					((HushenReceiveListener) uiNetReceiveListener).applyCache(
							index, cache);
				}

				isCacheChanged[index] = false;
			}
		}
	}

	/**
	 * 首次请求时先显示缓存数据
	 */
	private void showCacheForFirstRequest(int index) {
		// Runs at most once per slot; index 0 shows the card and index 1 the grid (only when the
		// grid is on), while other indices are only marked read. The listeners are built just to
		// reuse their apply methods.
		if (index < reqAllNum && !cacheHaveRead[index]) {
			cacheHaveRead[index] = true;
			String saveKey = "market_hushen_hqbk_" + index;
			CacheEntry cache = CacheManager.getViewCache(activity, saveKey);
			if (null != cache) {
				if (index == 0) {
					new DaPanReceiveListener(activity).applyDaPanCache(cache);
				} else if (index == 1 && isShowHY) {
					if (isShowHY) {
						new HangYeReceiveListener(activity).applyHangYeCache(cache);
					} else {
						new HushenReceiveListener(activity).applyCache(index, cache);
					}
				}
			}
		}
	}

	/**
	 * Receives the industry grid data and falls back to slot 1 of the cache on error status.
	 */
	private class HangYeReceiveListener extends UINetReceiveListener {

		public HangYeReceiveListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol aProtocol) {
			HQBKProtocol protocol = (HQBKProtocol) aProtocol;
			// An empty response keeps the current grid; otherwise the arrays are rebuilt, shown
			// and saved in slot 1.
			if (0 != protocol.resp_wCount) {
				hyDatas = new String[protocol.resp_wCount][dataLen];
				hyColors = new int[protocol.resp_wCount][showDataLen];

				HQViewControl.hqBanKuaiData(protocol, hyDatas, hyColors);

				applyHangYeCache(null);

				saveCache(1, hyDatas, hyColors);

			}
		}

		/**
		 * With auto-expand off, section 1 is forced to its single grid row. The new arrays reach
		 * mHangYeGridAdapter only when section 1 rebinds, which the list notify below triggers.
		 */
		public boolean applyHangYeCache(CacheEntry cache) {
			if (null != cache) {
				hyDatas = (String[][]) cache.datas;
				hyColors = (int[][]) cache.colors;
			}

			if (!Res.getBoolean(R.bool.is_show_expand)) {
				setFirstShowType();
			}

			mHangYeGridAdapter.notifyDataSetChanged();

			mHushenAdapter.notifyDataSetChanged();

			mQingBaoAdapter.notifyDataSetChanged();

			return true;
		}

		@Override
		protected void onShowStatus(int statusCode, NetMsg netMsg) {
			super.onShowStatus(statusCode, netMsg);
			onErrorRefreshByCache(statusCode, this, activity, 1);
		}

	}

	/**
	 * Rebinding re-reads every skin color in the adapters, so only the root background needs
	 * setting here.
	 */
	@Override
	public void onRefreshSkin() {
		if (null != view) {
			view.setBackgroundColor(SkinManager
					.getColor("contentBackgroundColor"));
		}

		if (null != mHushenAdapter) {
			mHushenAdapter.notifyDataSetChanged();
		}

		if (null != mQingBaoAdapter) {
			mQingBaoAdapter.notifyDataSetChanged();
		}
	}

	private LanguageUtils languageUtils;

	/**
	 * Reloads the section titles and rebinds everything, including the pinned floating header,
	 * which is not a normal list row.
	 */
	@Override
	public void onLanguageChange() {
		sections = Res.getStringArray(R.array.kds_hq_hushen_titles);
		if (null != mHushenAdapter) {
			mHushenAdapter.notifyDataSetChanged();
		}

		if (null != mQingBaoAdapter) {
			mQingBaoAdapter.notifyDataSetChanged();
		}

		if (null != mHangYeGridAdapter) {
			mHangYeGridAdapter.notifyDataSetChanged();
		}
		
		if (null != mPullRefreshListView) {
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView())
					.refreshFloatView();

			mPullRefreshListView.updateTitle();
		}
	}

	/**
	 * Opens the detail screen for the tapped index panel, numbered 1 to 3, using the card rows as
	 * the stock list.
	 */
	class GuZhiChildClickHandler implements
			KdsGuZhiViewNew.OnPanelClickListener {
		@Override
		public void onPanelSelected(int index) {
			// Without card rows there is nothing to open.
			if (dpDatas == null || dpDatas.length == 0) {
				return;
			}

			// Panel 1 uses row 0 and opens only if that row's code is "999999"; the other panels
			// check their rows the same way.
			if (index == 1) {
				Logger2.d("tag", "DaPanOnClickListener position:");
				String stockCode = dpDatas[0][1];
				// Card rows keep market id and stock type in columns 15 and 16, one column left of
				// the list rows' 16 and 17.
				if (StringUtils.isEmpty(stockCode) || !"999999".equals(stockCode)) {
					return;
				}
				short marketType = (short) StringChecker
						.toInt(dpDatas[0][15]);
				short stockType = (short) StringChecker
						.toInt(dpDatas[0][16]);

				ViewParams.bundle.putString(
						"HQ_STOCKNAME",
						dpDatas[0][0]);
				ViewParams.bundle.putString(
						"HQ_STOCKCODE", stockCode);
				ViewParams.bundle
						.putShort(
								"HQ_MARKETID",
								marketType);
				ViewParams.bundle
						.putShort(
								"HQ_STOCKTYPE",
								stockType);
				ViewParams.bundle
						.putInt(
								"HQ_FROM",
								1);
				ViewParams.bundle.putInt(
						"HQ_POSITION", 0);
			} else if (index == 2) {
				// Panel 2 uses row 0 when fewer than three rows arrived and row 1 otherwise, and
				// opens only if that row's code is "399001".
				if (dpDatas.length < 3) {
					String stockCode = dpDatas[0][1];
					if (StringUtils.isEmpty(stockCode) || !"399001".equals(stockCode)) {
						return;
					}
					short marketType = (short) StringChecker
							.toInt(dpDatas[0][15]);
					short stockType = (short) StringChecker
							.toInt(dpDatas[0][16]);

					ViewParams.bundle.putString(
							"HQ_STOCKNAME",
							dpDatas[0][0]);
					ViewParams.bundle.putString(
							"HQ_STOCKCODE",
							stockCode);
					ViewParams.bundle
							.putShort(
									"HQ_MARKETID",
									marketType);
					ViewParams.bundle
							.putShort(
									"HQ_STOCKTYPE",
									stockType);
					ViewParams.bundle
							.putInt(
									"HQ_FROM",
									1);
					ViewParams.bundle.putInt(
							"HQ_POSITION", 0);
				} else {
					String stockCode = dpDatas[1][1];
					if (StringUtils.isEmpty(stockCode) || !"399001".equals(stockCode)) {
						return;
					}
					short marketType = (short) StringChecker
							.toInt(dpDatas[1][15]);
					short stockType = (short) StringChecker
							.toInt(dpDatas[1][16]);

					ViewParams.bundle.putString(
							"HQ_STOCKNAME",
							dpDatas[1][0]);
					ViewParams.bundle.putString(
							"HQ_STOCKCODE",
							stockCode);
					ViewParams.bundle
							.putShort(
									"HQ_MARKETID",
									marketType);
					ViewParams.bundle
							.putShort(
									"HQ_STOCKTYPE",
									stockType);
					ViewParams.bundle
							.putInt(
									"HQ_FROM",
									1);
					ViewParams.bundle.putInt(
							"HQ_POSITION", 1);
				}
			} else if (index == 3) {//创业板 
				// Panel 3 picks the row by count: with 1 row, row 0 with code "399006"; with 2
				// rows, row 1 with any code; with more, row 2 with any code. HQ_POSITION records
				// the row used.
				if (dpDatas.length == 1) {
					String stockCode = dpDatas[0][1];
					if (StringUtils.isEmpty(stockCode) || !"399006".equals(stockCode)) {
						return;
					}
					short marketType = (short) StringChecker
							.toInt(dpDatas[0][15]);
					short stockType = (short) StringChecker
							.toInt(dpDatas[0][16]);

					ViewParams.bundle.putString(
							"HQ_STOCKNAME",
							dpDatas[0][0]);
					ViewParams.bundle.putString(
							"HQ_STOCKCODE",
							stockCode);
					ViewParams.bundle
							.putShort(
									"HQ_MARKETID",
									marketType);
					ViewParams.bundle
							.putShort(
									"HQ_STOCKTYPE",
									stockType);
					ViewParams.bundle
							.putInt(
									"HQ_FROM",
									1);
					ViewParams.bundle.putInt(
							"HQ_POSITION", 0);
				} else if (dpDatas.length == 2) {
					String stockCode = dpDatas[1][1];
					if (StringUtils.isEmpty(stockCode)) {
						return;
					}

					short marketType = (short) StringChecker
							.toInt(dpDatas[1][15]);
					short stockType = (short) StringChecker
							.toInt(dpDatas[1][16]);

					ViewParams.bundle.putString(
							"HQ_STOCKNAME",
							dpDatas[1][0]);
					ViewParams.bundle.putString(
							"HQ_STOCKCODE",
							stockCode);
					ViewParams.bundle
							.putShort(
									"HQ_MARKETID",
									marketType);
					ViewParams.bundle
							.putShort(
									"HQ_STOCKTYPE",
									stockType);
					ViewParams.bundle
							.putInt(
									"HQ_FROM",
									1);
					ViewParams.bundle.putInt(
							"HQ_POSITION", 1);
				} else {
					String stockCode = dpDatas[2][1];
					if (StringUtils.isEmpty(stockCode)) {
						return;
					}

					short marketType = (short) StringChecker
							.toInt(dpDatas[2][15]);
					short stockType = (short) StringChecker
							.toInt(dpDatas[2][16]);

					ViewParams.bundle.putString(
							"HQ_STOCKNAME",
							dpDatas[2][0]);
					ViewParams.bundle.putString(
							"HQ_STOCKCODE",
							stockCode);
					ViewParams.bundle
							.putShort(
									"HQ_MARKETID",
									marketType);
					ViewParams.bundle
							.putShort(
									"HQ_STOCKTYPE",
									stockType);
					ViewParams.bundle
							.putInt(
									"HQ_FROM",
									1);
					ViewParams.bundle.putInt(
							"HQ_POSITION", 2);
				}
			}

			if (null != ViewParams.bundle) {
				StockCacheInfo.clearCacheList();
				// All card rows, columns 0, 1, 15 and 16, become the stock list, so the detail
				// screen can move between the indices.
				StockCacheInfo.saveListToCache(dpDatas, new int[] { 0, 1, 15, 16 });				
				KActivityMgr.switchWindow((ISubTabView) activity,
						HQStockDataInfoFragmentActivity.class, ViewParams.bundle,
						-1, false);
			}

		}
	}

}
