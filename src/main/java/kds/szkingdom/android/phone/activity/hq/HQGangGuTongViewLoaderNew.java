/*
 * Shows a pull-to-refresh list with pinned section headers. Section 0 is a single quota card built
 * from the edu_* strings, and sections 1 and 2 are ranked stock rows held in hqData and colors. A
 * refresh or auto refresh starts a chain of requests. The quota listener asks for the second quota
 * when the answered market is HGT and otherwise calls reqSGTHQ, whose listener sends reqSGTHQ
 * again while reqCount is below reqAllNum and then hides the progress. Each success writes the
 * shared arrays or strings, resets the adapter's per-section row counts and redraws. Header clicks
 * collapse or expand a section through hideSectionFlag, expandStatus and the row counts, and a row
 * click opens the stock detail screen.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.BundleCustomKeyValue;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.DrawableUtils;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQGGTEDProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.view.BaseViewLoader;
import com.fennovik.framework.view.PopupManager;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kds.szkingdom.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.MyOnClick;
import kds.szkingdom.android.phone.view.CategoryView;
import kds.szkingdom.android.phone.view.KdsGangGuEDView;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 描述：港股通涨跌幅： 1）额度查询 (港股通) ;2) 涨跌幅
 */
public class HQGangGuTongViewLoaderNew extends BaseViewLoader implements LanguageUtils.LanguageChangeListener,
		SkinManager.OnSkinChangeListener {

	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	private BaseSherlockFragment mBaseSherlockFragment;
	private GangGuAdapter mGangGuAdapter;
	private View view = null;
	/**
	 * One title per section. Its length sizes hqData, colors and the adapter's itemCount, so every
	 * array indexed by section assumes three entries here.
	 */
	private String[] sections = Res.getStringArray(R.array.kds_hq_ganggutong_titles_new);
	/**
	 * Indexed by section. Entries 1 and 2 go into the more-button bundle, and reqSGTHQ sends entry
	 * 1 for all four of its sub-requests.
	 */
	private final int[] sectionSortType = { 0, 8, 8 }; // 港股通涨跌幅传送的
	// 板块ID,排序类型
	private final int[] sectionSortMode = { -1, 1, 1 };
	/**
	 * Indexed by section - 1, so section 1 uses 33 and section 2 uses 32, matching the markets
	 * reqSGTHQ sends for each pair of sub-requests.
	 */
	private final int[] marketIds = { 33, 32 };
	/**
	 * Columns per row. The code reads 0 name, 1 code, 2 current value, 3 change-percent text, 4
	 * change, 16 market id, 17 stock type and 18 type label.
	 */
	protected int dataLen = 26;
	protected int showDataLen = 26;
	/**
	 * Per-section collapsed flag, read by index. True means the header arrow points right and the
	 * more button is hidden.
	 */
	private List<Boolean> hideSectionFlag = new ArrayList<Boolean>();
	protected int pageCount = 10;
	/**
	 * Shaped [section][row][column]. The constructor replaces it with pageCount rows per section,
	 * and each ranking success replaces sections 1 and 2.
	 */
	private String[][][] hqData = new String[sections.length][0][dataLen];
	private int[][][] colors = new int[sections.length][0][showDataLen];
	private Activity mActivity;
	private int beginIndex = 0;
	/**
	 * The quota card shows these values until the first quota reply arrives.
	 */
	private String edu_todayLimit = "0"; // 沪港通额度
	private String edu_sgt_todayLimit = "0"; // 深港通
	private String edu_updateTime = "";
	private String edu_tradeMessage = "";
	/**
	 * Only used when is_show_expand is set. The first ranking reply expands both stock sections,
	 * and later replies restore states from expandStatus.
	 */
	private boolean isFirst = true; // 首次进入默认打开涨跌
	private LanguageUtils languageUtils;
	/**
	 * The ranking listener sends reqSGTHQ again while reqCount < reqAllNum. After onResume sets
	 * reqCount to 2, this gives two ranking requests before the progress is hidden.
	 */
	int reqAllNum = 3; // 所需要请求的总次数
	int reqCount = 1; // 请求次数

	/**
	 * Records only sections the user has toggled in onClickLeft. A missing key leaves that
	 * section's row count as it was on later replies.
	 */
	private Map<Integer, Boolean> expandStatus;

	/**
	 * The language and skin listeners registered here are removed again in onDestroy.
	 */
	public HQGangGuTongViewLoaderNew(final Activity activity, final BaseSherlockFragment baseSherlockFragment) {
		super(activity);
		mActivity = activity;
		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);

		SkinManager.setOnSkinChangeListener(this);

		mBaseSherlockFragment = baseSherlockFragment;
		hqData = new String[sections.length][pageCount][dataLen];
		colors = new int[sections.length][pageCount][showDataLen];
		// Section 0 gets exactly one row, so getItemView's length check passes and the quota card
		// is drawn even before any reply.
		hqData[0] = new String[1][dataLen];
		mGangGuAdapter = new GangGuAdapter(activity);
		mGangGuAdapter.setCountForSection(0, 1);

		// One flag per section, so set and get by section index work before getContentView adds
		// more.
		for (int i = 0; i < 3; i++) {
			hideSectionFlag.add(false);
		}

		expandStatus = new HashMap<Integer, Boolean>();
	}

	private class GangGuAdapter extends SectionedBaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		/**
		 * Sized once from sections.length at construction. A section index at or beyond that
		 * length throws.
		 */
		private int[] itemCount = new int[getSectionCount()];

		/**
		 * 构造方法
		 *
		 * @param aContext
		 */
		public GangGuAdapter(Context aContext) {
			super();
			mContext = aContext;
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

		/**
		 * Reuse depends on this split. A recycled view is cast to the holder type of its view
		 * type, so a quota view never reaches a stock section.
		 */
		@Override
		public int getItemViewType(int section, int position) {
			// 0：额度视图，1：股票行
			return section == 0 ? 0 : 1;
		}

		@Override
		public int getItemViewTypeCount() {
			return 2;
		}

		@Override
		public int getSectionCount() {
			return sections.length;
		}

		@Override
		public int getCountForSection(int section) {
			return itemCount[section];
		}

		public void setCountForSection(int section, int length) {
			itemCount[section] = length;
		}

		public void addSectionFlag(boolean temp) {
			hideSectionFlag.add(temp);
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup arg) {
			int itemType = getItemViewType(section, position);
			EdItemHolder edItemHolder = null;
			StockItemHolder stockItemHolder = null;
			View retView = null;
			// A fresh view creates both holders. For the quota card only edItemHolder is filled,
			// and stockItemHolder.stockLayout stays null.
			if (convertView == null) {
				edItemHolder = new EdItemHolder();
				stockItemHolder = new StockItemHolder();
				if (section == 0) {
					retView = inflater.inflate(R.layout.kds_hq_ganggutong_edu_layout_new, null);
					edItemHolder.kds_ggt_ed_view = (KdsGangGuEDView) retView.findViewById(R.id.kds_ggt_ed_view);
					retView.setTag(edItemHolder);
				} else {
					retView = inflater.inflate(R.layout.kds_hq_ggt_adp_layout_new, null);
					stockItemHolder.stockLayout = (ViewGroup) retView.findViewById(R.id.ll_hushenhq);
					stockItemHolder.stockNameView = (TextView) retView.findViewById(R.id.stockNameView);
					stockItemHolder.stockCodeView = (TextView) retView.findViewById(R.id.stockCodeView);
					stockItemHolder.stockCurValueView = (TextView) retView.findViewById(R.id.stockCurValueView);
					stockItemHolder.stockZdView = (TextView) retView.findViewById(R.id.stockZdView);
					stockItemHolder.stockZdfView = (TextView) retView.findViewById(R.id.stockZdfView);
					stockItemHolder.stockType = (TextView) retView.findViewById(R.id.tv_stock_type);
					stockItemHolder.divider = retView.findViewById(R.id.hq_bottomlineView);
					retView.setTag(stockItemHolder);
				}
			} else {
				retView = convertView;
				if (itemType == 0) {
					edItemHolder = (EdItemHolder) retView.getTag();
				} else {
					stockItemHolder = (StockItemHolder) retView.getTag();
				}
			}

			// The inner null check keeps the quota card from being recolored, since its stock
			// holder exists but has no layout.
			if (stockItemHolder != null) {
				if (stockItemHolder.stockLayout != null) {
					stockItemHolder.stockLayout.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
				}
			}

			if (hqData != null && hqData[section] != null) {
				// A section whose arrays were sized to zero rows never gets here, because its row
				// count comes from the same length.
				if (hqData[section][position].length > 0) {
					if (section == 0) {
						if (edItemHolder != null) {
							edItemHolder.kds_ggt_ed_view.applyTheme(SkinManager.getColor("HqTop"),
									SkinManager.getColor("HqBottom"), SkinManager.getColor("cardBackgroundColor"),
									SkinManager.getColor("hqDividerColor"), SkinManager.getColor("hypaintColor"),// 圆弧外过圆中间画笔
									SkinManager.getColor("hypaintColor"));// 圆弧内过圆中间画笔
							edItemHolder.kds_ggt_ed_view.setData(edu_todayLimit, edu_sgt_todayLimit, edu_tradeMessage,
									edu_updateTime);
							edItemHolder.kds_ggt_ed_view.setOnChildClickListener(new EdChildClickListener());
						}
					} else {
						// Text comes from the row's string columns, and colors for value, change
						// and change percent come from the matching columns of colors.
						stockItemHolder.stockNameView.setText(hqData[section][position][0]);
						stockItemHolder.stockNameView.setTextColor(SkinManager.getColor("hqMode_stockName_textcolor"));
						stockItemHolder.stockCodeView.setText(hqData[section][position][1]);
						stockItemHolder.stockCodeView.setTextColor(SkinManager
								.getColor("hqMode_stockNameCode_textcolor"));
						stockItemHolder.stockCurValueView.setText(hqData[section][position][2]);
						stockItemHolder.stockCurValueView.setTextColor(colors[section][position][2]);
						stockItemHolder.divider.setBackgroundColor(SkinManager.getColor("hqDividerColor"));
						stockItemHolder.divider.setVisibility(Res.getBoolean(R.bool.hq_list_is_show_divider) ? View.VISIBLE
								: View.GONE);
						stockItemHolder.stockZdView.setText(hqData[section][position][4]);
						stockItemHolder.stockZdView.setTextColor(colors[section][position][4]);

						stockItemHolder.stockZdfView.setText(hqData[section][position][3]);
						stockItemHolder.stockZdfView.setTextColor(colors[section][position][3]);
						// The first character picks the badge. For example, "+1.20%" gets white
						// text on ZdfViewBgZColor, "-0.50%" gets white on ZdfViewBgDColor, and
						// "--" gets ZdfViewTextDColor on ZdfViewBgTColor. Any other text, such as
						// "0.00%", uses the row's own change color as background.
						if (Res.getBoolean(R.bool.hq_ZDf_is_list_layout)) {
							if (stockItemHolder.stockZdfView.getText().length() != 0) {
								if (stockItemHolder.stockZdfView.getText().subSequence(0, 1).equals("+")) {
									stockItemHolder.stockZdfView.setTextColor(Color.WHITE);
									stockItemHolder.stockZdfView.setBackgroundDrawable(DrawableUtils.getShapeDrawable(
											SkinManager.getColor("ZdfViewBgZColor"),
											Res.getInteger(R.integer.userstock_zdf_bg_corner)));
								} else if (stockItemHolder.stockZdfView.getText().subSequence(0, 1).equals("-")
										&& !stockItemHolder.stockZdfView.getText().equals("--")) {
									stockItemHolder.stockZdfView.setTextColor(Color.WHITE);
									stockItemHolder.stockZdfView.setBackgroundDrawable(DrawableUtils.getShapeDrawable(
											SkinManager.getColor("ZdfViewBgDColor"),
											Res.getInteger(R.integer.userstock_zdf_bg_corner)));
								} else if (stockItemHolder.stockZdfView.getText().equals("--")) {
									stockItemHolder.stockZdfView.setTextColor(SkinManager
											.getColor("ZdfViewTextDColor"));
									stockItemHolder.stockZdfView.setBackgroundDrawable(DrawableUtils.getShapeDrawable(
											SkinManager.getColor("ZdfViewBgTColor"),
											Res.getInteger(R.integer.userstock_zdf_bg_corner)));
								} else {
									stockItemHolder.stockZdfView.setTextColor(SkinManager
											.getColor("ZdfViewTextDColor"));
									stockItemHolder.stockZdfView.setBackgroundDrawable(DrawableUtils.getShapeDrawable(
											colors[section][position][3], Res.getInteger(R.integer.userstock_zdf_bg_corner)));
								}
							}
						}

						// Column 18 holds the market label. "SGT" and "HGT" (any case) get their
						// own badge colors, any other non-empty label gets HqHKMarkColor, and an
						// empty one hides the badge.
						String stockType = hqData[section][position][18];
						if (!TextUtils.isEmpty(stockType)) {
							stockItemHolder.stockType.setText(stockType);
							stockItemHolder.stockType.setVisibility(View.VISIBLE);
							stockItemHolder.stockType.setTextColor(Color.WHITE);
							// 圆角度
							ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[] { mCorner,
									mCorner, mCorner, mCorner, mCorner, mCorner, mCorner,
									mCorner }, null, null));
							if ("SGT".equalsIgnoreCase(stockType)) {
								drawable.getPaint().setColor(SkinManager.getColor("HqSGTMarkColor"));
							} else if ("HGT".equalsIgnoreCase(stockType)) {
								drawable.getPaint().setColor(SkinManager.getColor("HqHGTMarkColor"));
							} else {
								drawable.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
							}
							stockItemHolder.stockType.setBackgroundDrawable(drawable);
						} else {
							stockItemHolder.stockType.setText("");
							stockItemHolder.stockType.setVisibility(View.GONE);
						}
					}
				}
			}

			return retView;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle args) {
			View retView = null;
			CategoryHolder holder = null;
			if (convertView == null) {
				holder = new CategoryHolder();
				retView = inflater.inflate(R.layout.kds_category_view, null);
				holder.categoryView = (CategoryView) retView.findViewById(R.id.category_view);
				holder.ll_line = (LinearLayout) retView.findViewById(R.id.ll_line);
				holder.ll_line.setBackgroundColor(SkinManager.getColor("hqDividerColor"));
				retView.setTag(holder);
			} else {
				retView = convertView;
				holder = (CategoryHolder) retView.getTag();
			}

			// Section 0 shows no visible header or divider, so the quota card sits directly at the
			// top.
			holder.ll_line.setVisibility(section == 0 ? View.GONE : View.VISIBLE);
			holder.ll_line.setBackgroundColor(SkinManager.getColor("hqDividerColor"));
			holder.categoryView.setVisibilityForLeftIndicator(View.VISIBLE);
			holder.categoryView.setVisibilityForBottomLine(false);
			holder.categoryView.setVisibilityForDivier(true);
			holder.categoryView.setText(sections[section]);
			holder.categoryView.setVisibility(section == 0 ? View.GONE : View.VISIBLE);

			// The flag is recomputed from the current row count on every header draw. A section
			// with 0 rows always shows collapsed, whatever was toggled.
			if (hideSectionFlag.size() > 0) {
				if (getCountForSection(section) <= 0) {
					hideSectionFlag.set(section, true);
				} else {
					hideSectionFlag.set(section, false);
				}
			}

			if (hideSectionFlag.get(section)) {
				holder.categoryView.setIndicatorDirectionRight();
				holder.categoryView.setVisibilityForRightBtn(View.GONE);
			} else {
				holder.categoryView.setIndicatorDirectionDown();
				holder.categoryView.setVisibilityForRightBtn(View.VISIBLE);
			}

			// A new listener per bind carries the section index that onClickMore and onClickLeft
			// use.
			holder.categoryView.setOnClickMoreListener(new CategoryClickListener(section));
			return retView;
		}

		private class CategoryHolder {
			CategoryView categoryView;
			LinearLayout ll_line;
		}

		private class EdItemHolder {
			KdsGangGuEDView kds_ggt_ed_view;
		}

		private class StockItemHolder {
			TextView stockNameView, stockCodeView, stockCurValueView, stockZdView, stockZdfView, stockType;
			ViewGroup stockLayout;
			View divider;
		}

		class CategoryClickListener implements MyOnClick.OnClickCategoryListener {

			private int section;

			public CategoryClickListener(int section) {
				this.section = section;
			}

			@Override
			public void onClickMore(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("Title", sections[section]);
				bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 5);
				bundle.putInt("HQ_SHICHANG_MARKETID", marketIds[section - 1]);
				bundle.putInt("HQ_SHICHANG_TYPE", HQViewControl.SHI_CHANG_DIALOG_DATAS[1][0]);
				bundle.putInt("sectionSortType", sectionSortType[section]);
				bundle.putInt("sectionSortMode", sectionSortMode[section]);
				if (Res.getBoolean(R.bool.hq_title_is_speed)) {
					KActivityMgr.switchWindow((ISubTabView) activity, HqShiChangActivityNew.class, bundle, -1, false);
				}
			}

			@Override
			public void onClickLeft(View view) {
				currentClickSection = section;
				hideSectionFlag.set(section, !hideSectionFlag.get(section));
				if (hideSectionFlag.get(section)) {
					expandStatus.put(section, false);
					mGangGuAdapter.setCountForSection(section, 0);
				} else {
					expandStatus.put(section, true);
					if (hqData[section].length <= 0) {
						PopupManager.showMessage(mActivity, "暂无数据");
					}
					mGangGuAdapter.setCountForSection(section, hqData[section].length);
				}
				notifyDataSetChanged();
			}

		}

		private int mCorner = 5;
		private int currentClickSection;

		@Override
		public void currentHeaderFloatView(View sectionHeaderView) {
			if (sectionHeaderView != null) {
				CategoryView categoryView = (CategoryView) sectionHeaderView.findViewById(R.id.category_view);
				LinearLayout ll_line = (LinearLayout) sectionHeaderView.findViewById(R.id.ll_line);
				ll_line.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
				if (hideSectionFlag.get(currentClickSection)) {
					categoryView.setIndicatorDirectionRight();
				} else {
					categoryView.setIndicatorDirectionDown();
				}
			}
		}

		@Override
		public boolean isHideFloatView() {
			return false;
		}
	}

	@Override
	public View getContentView() {
		// The view, refresh listener, extra flags and row-click listener are built only on the
		// first call. The adapter is attached on every call.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.hq__pullrefresh_ptr_list, null, false);
			mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view.findViewById(R.id.pinned_pull_refresh_list);
			view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView())
					.setFloatView((FrameLayout) view.findViewById(R.id.TitleFloatRoot));
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
					refresh();
				}
			});

			// ----添加 x个Section
			for (int i = 0; i < sections.length; i++) {
				mGangGuAdapter.addSectionFlag(false);
			}
			mGangGuAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {

				@Override
				public void onClick(int section, int pos, View view) {
					// Section 0 is the quota card and has no stock to open.
					if (section != 0) {
						String stockCode = hqData[section][pos][1];
						// Rows with an empty or non-numeric code are ignored. Unfilled rows from
						// the initial pageCount-sized arrays have a null code and are ignored too.
						if (stockCode == null || stockCode.length() == 0 || !StringChecker.isDigits(stockCode)) {
							return;
						}
						// Columns 16 and 17 are parsed as integers and narrowed to short for the
						// detail screen's market id and stock type.
						short marketID = (short) StringChecker.toInt(hqData[section][pos][16]);
						short stockType = (short) StringChecker.toInt(hqData[section][pos][17]);
						// Parameters go into the shared ViewParams.bundle, so any keys earlier
						// callers left there remain alongside them.
						ViewParams.bundle.putString("HQ_STOCKNAME", hqData[section][pos][0]);
						ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
						ViewParams.bundle.putShort("HQ_MARKETID", marketID);
						ViewParams.bundle.putString("HQ_STOCKTYPE", Short.toString(stockType));
						ViewParams.bundle.putInt("HQ_FROM", 1);
						ViewParams.bundle.putInt("HQ_POSITION", pos);
						ViewParams.bundle.putString("StockType", hqData[section][pos][18]);

						if (ViewParams.bundle != null) {
							StockCacheInfo.clearCacheList();
							// The cache is cleared and then loaded with every row of the clicked
							// section, keeping columns 0, 1, 16 and 17.
							StockCacheInfo.saveListToCache(hqData[section], new int[] { 0, 1, 16, 17 });
							KActivityMgr.switchWindow((ISubTabView) activity,
									Res.getString(R.string.hq_stock_data_info_fragment_activity), ViewParams.bundle,
									false);
						}
					}
				}

			});
		}
		mPullRefreshListView.setAdapter(mGangGuAdapter);
		return view;
	}

	/* 板块点击到详情 */
	private class EdChildClickListener implements KdsGangGuEDView.OnTitleClickListener {
		/**
		 * The quota card's two titles open the market ranking screen: HGT with marketIds[0] and
		 * SGT with marketIds[1]. Both use sort type 8 and mode 1, the same values sections 1 and 2
		 * hold.
		 */
		@Override
		public void onHgtClicked() {
			Bundle bundle = new Bundle();
			bundle.putString("Title", "沪港通涨跌幅");
			bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 5);
			bundle.putInt("HQ_SHICHANG_MARKETID", marketIds[0]);
			bundle.putInt("HQ_SHICHANG_TYPE", HQViewControl.SHI_CHANG_DIALOG_DATAS[1][0]);
			bundle.putInt("sectionSortType", 8);
			bundle.putInt("sectionSortMode", 1);
			KActivityMgr.switchWindow((ISubTabView) activity, HqShiChangActivityNew.class, bundle, -1, false);
		}

		@Override
		public void onSgtClicked() {
			Bundle bundle = new Bundle();
			bundle.putString("Title", "深港通涨跌幅");
			bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 5);
			bundle.putInt("HQ_SHICHANG_MARKETID", marketIds[1]);
			bundle.putInt("HQ_SHICHANG_TYPE", HQViewControl.SHI_CHANG_DIALOG_DATAS[1][0]);
			bundle.putInt("sectionSortType", 8);
			bundle.putInt("sectionSortMode", 1);
			KActivityMgr.switchWindow((ISubTabView) activity, HqShiChangActivityNew.class, bundle, -1, false);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		reqCount = 1;
		// The post-increment passes 1 and leaves reqCount at 2, which the ranking listener
		// compares with reqAllNum.
		reqGGTHQ(true, reqCount++);
		// This global flag stays true only while this view is resumed, and onPause clears it.
		SysConfigs.isHkStock = true;
	}

	private void reqGGTHQ(boolean isAuto, int reqCount) {
	}

	private void reqSGTHQ(boolean isAuto) {
		// Four sub-requests go in one call. Sub-requests 0 and 1 are market 33 and 2 and 3 are
		// market 32, each pair with sort mode 1 then 0, and each asks for 5 stocks from index 0.
		mBaseSherlockFragment.showNetReqProgress();
		short[] markets = new short[] { 33, 33, 32, 32 };
		int[] sortType = new int[4];
		int[] sortMode = new int[] { 1, 0, 1, 0 };
		short[] sortField = new short[] { 0, 0, 0, 0 };

		// Every sub-request uses section 1's sort type (8) and sort field 0.
		for (int i = 0; i < markets.length; i++) {
			sortField[i] = 0;
			sortType[i] = (short) sectionSortType[1];
		}

		short[] beginIndex = new short[] { 0, 0, 0, 0 };
		short[] stock_num = new short[] { 5, 5, 5, 5 };

		// The request tag reads "hq_ganggutong:33:2", with the market of the first sub-request
		// formatted from the short value.
		HQReq.reqArraySGT(markets, sortField, sortType, sortMode, beginIndex, stock_num, new SgtHqReceiveListener(
				activity, 2), String.format("%s:%s:%s", "hq_ganggutong", markets[0], 2), isAuto);
	}

	/* 查询港股通额度 */
	private void reqEDu(boolean isAuto, String mType) {
		mBaseSherlockFragment.showNetReqProgress();
		HQReq.reqGGTEDU("hq_ganggutong_edu", new EdReceiveListener(activity), mType);
	}

	@Override
	public void onPause() {
		super.onPause();
		SysConfigs.isHkStock = false;
	}

	/**
	 * 默认刷新行情
	 */
	@Override
	public void refresh() {
		// A manual pull refresh, and it starts the quota-then-ranking chain. reqCount is not reset
		// here, so only onResume gives the extra ranking repeat.
		Logger2.i("TAG", "ViewLoader:港股通数据：refresh()");
		reqEDu(false, null);
	}

	@Override
	public void autoRefresh() {
		Logger2.i("TAG", "ViewLoader:港股通数据：autoRefresh()");
		reqEDu(true, null);
	}

	/**
	 * Both targets are null-checked. The fragment may be null, and the list exists only after
	 * getContentView.
	 */
	private void hideNetReqProgress() {
		if (mBaseSherlockFragment != null) {
			mBaseSherlockFragment.hideNetReqProgress();
		}
		if (mPullRefreshListView != null) {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * 查询港股通额度
	 */
	private class EdReceiveListener extends UINetReceiveListener {

		public EdReceiveListener(final Activity activity) {
			super(activity);
			this.activity = activity;

		}

		@Override
		protected void onShowStatus(int errCode, NetMsg netMsg) {
			super.onShowStatus(errCode, netMsg);
			HQGGTEDProtocol gPro = (HQGGTEDProtocol) netMsg.getProtocol();
			if (StringUtils.isHgtMarket(gPro.req_market)) {
				reqEDu(false, "sgt"); // 查询 深港通额度
			} else {
				reqSGTHQ(false);
			}
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
			super.onSuccess(netMsg, protocol);
			HQGGTEDProtocol gPro = (HQGGTEDProtocol) protocol;
			if (StringUtils.isHgtMarket(gPro.req_market)) {
				edu_todayLimit = gPro.resp_lastAmount;
				edu_updateTime = gPro.getUpdateMessage();
				edu_tradeMessage = gPro.getJYStatusMessage();
			} else {
				edu_sgt_todayLimit = gPro.resp_lastAmount;
			}
			mGangGuAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 请求港股通数据
	 */
	private class SgtHqReceiveListener extends UINetReceiveListener {
		private int section;

		public SgtHqReceiveListener(final Activity activity, int section) {
			super(activity);
			this.section = section;
			this.activity = activity;
		}

		@Override
		protected void onShowStatus(int errCode, NetMsg netMsg) {
			super.onShowStatus(errCode, netMsg);
			if (reqCount < reqAllNum) {
				reqCount++;
				reqSGTHQ(true);
			} else {
				hideNetReqProgress();
			}
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
			super.onSuccess(netMsg, protocol);
			HQPXProtocol pxPro = (HQPXProtocol) protocol;
			// resp_wCount_array has one count per sub-request, so section 1 gets counts 0 and 1
			// and section 2 gets counts 2 and 3. For example, counts 5, 5, 4, 5 give 10 and 9
			// rows.
			hqData[1] = new String[pxPro.resp_wCount_array[0] + pxPro.resp_wCount_array[1]][dataLen];
			colors[1] = new int[pxPro.resp_wCount_array[0] + pxPro.resp_wCount_array[1]][showDataLen];
			hqData[2] = new String[pxPro.resp_wCount_array[2] + pxPro.resp_wCount_array[3]][dataLen];
			colors[2] = new int[pxPro.resp_wCount_array[2] + pxPro.resp_wCount_array[3]][showDataLen];

			for (int i = 0; i < pxPro.resp_wCount_array.length; i++) {
				String[][] tempHQData = new String[pxPro.resp_wCount_array[i]][dataLen];
				int[][] tempColor = new int[pxPro.resp_wCount_array[i]][dataLen];
				// Each sub-request's rows are converted into temporary arrays, then copied into
				// their section by index. Sub-requests 0 and 2 go first, and 1 and 3 follow after
				// them.
				HQViewControl.hqDataArray(pxPro, tempHQData, tempColor, -1, 0, i);
				if (i == 1) {
					for (int j = 0; j < tempHQData.length; j++) {
						// The second result of each pair starts right after the rows of the first
						// result. The sort mode 1 rows come first, then the sort mode 0 rows.
						hqData[1][j + pxPro.resp_wCount_array[0]] = tempHQData[j];
						colors[1][j + pxPro.resp_wCount_array[0]] = tempColor[j];
					}
				} else if (i == 0) {
					for (int j = 0; j < tempHQData.length; j++) {
						hqData[1][j] = tempHQData[j];
						colors[1][j] = tempColor[j];
					}
				}

				else if (i == 3) {
					for (int j = 0; j < tempHQData.length; j++) {
						// This uses the same kind of offset as section 1, for the market 32 pair.
						hqData[2][j + pxPro.resp_wCount_array[2]] = tempHQData[j];
						colors[2][j + pxPro.resp_wCount_array[2]] = tempColor[j];
					}
				} else {
					for (int j = 0; j < tempHQData.length; j++) {
						hqData[2][j] = tempHQData[j];
						colors[2][j] = tempColor[j];
					}
				}
			}

			// 是否展开
			if (Res.getBoolean(R.bool.is_show_expand)) {
				if (isFirst) { //首次进入
					isFirst=false;
					for (int i = 1; i < 3; i++) {
						mGangGuAdapter.setCountForSection(i, hqData[i].length);
					}
				}else{
					for (Map.Entry<Integer, Boolean> entry : expandStatus.entrySet()) {
						Boolean isExpand = entry.getValue();
						Integer index = entry.getKey();
						if (isExpand) {
							mGangGuAdapter.setCountForSection(index, hqData[index].length);
						} else {
							mGangGuAdapter.setCountForSection(index, 0);
						}
					}
				}

			} else {
				for (int i = 1; i < 3; i++) {
					mGangGuAdapter.setCountForSection(i, hqData[i].length);
				}
			}
			// The quota card always keeps exactly one row, whatever happened to the stock
			// sections.
			mGangGuAdapter.setCountForSection(0, 1);
			mGangGuAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onConnError(NetMsg netMsg) {
			// Only a toast is shown here. The progress indicator is left to the status callback.
			KdsToast.showMessage(mActivity, Res.getString(R.string.kds_hq_ggt_req_failure));
		}
	}

	@Override
	public void onSkinChanged(String skinName) {
		onRefreshSkin();
	}

	@Override
	public void onRefreshSkin() {
		if (view != null)
			view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		if (mGangGuAdapter != null)
			mGangGuAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows every loaded row of section i, and i must be 0, 1 or 2.
	 */
	public void setChildSection(int i) {
		mGangGuAdapter.setCountForSection(i, hqData[i].length);
	}

	@Override
	public void onDestroy() {
		// Unregisters the two listeners the constructor added, so neither manager keeps this
		// loader after destruction.
		super.onDestroy();
		languageUtils.removeLanguageChangeListener(this);
		SkinManager.removeOnSkinChangeListener(this);
	}

	@Override
	public void onLanguageChange() {
		// The new title array must have the same length as the old one, since itemCount, hqData
		// and colors stay sized to the old one.
		sections = Res.getStringArray(R.array.kds_hq_ganggutong_titles);
		if (mGangGuAdapter != null) {
			mGangGuAdapter.notifyDataSetChanged();
		}
		if (mPullRefreshListView != null) {
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).refreshFloatView();
			mPullRefreshListView.updateTitle();
		}
	}
}
