/*
 * Shows a horizontally scrollable row of market index tiles and reports where scrolling stops.
 * buildDaPanItems sizes the row from the configured index codes, then adds tiles with dividers
 * and, past the fourth tile, a "more" link. updateDaPanData and readCachedData then fill the tiles
 * from quote rows whose columns are read by position. The stored rows are reused when a tile is
 * tapped to open its detail page. startScrollCheck starts a self-reposting poll that, when a
 * listener is set, ends with onScrollIdle followed by one start, end or middle callback.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.BundleCustomKeyValue;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.android.phone.view.Theme;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.util.Locale;
import java.util.Map;

import kds.fennovik.android.phone.cache.CacheEntry;
import kds.fennovik.android.phone.cache.CacheManager;
import kds.szkingdom.android.phone.util.DensityUtil;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 大盘指数
 * 
 */
public class DaPanHorizontalScrollView extends HorizontalScrollView implements SkinManager.OnSkinChangeListener {

	/**
	 * Delay in milliseconds between two scroll-position samples taken by scrollerTask.
	 */
	private int newCheck = 100;
	private Runnable scrollerTask;
	/**
	 * Scroll X saved at the previous sample; the next sample compares against it to tell whether
	 * scrolling has stopped.
	 */
	private int intitPosition;
	/**
	 * Total width of the direct children, summed by measureChildWidth and compared with the
	 * visible rect to detect the end position; stays 0 until the children have been laid out.
	 */
	private int childWidth = 0;

	private OnScrollStopListener onScrollstopListner;

	private Context mContext;
	private KdsGuZhiNewView[] kds_guzhi_views;
	private View[] dividers;
	/**
	 * Count of configured index codes; it sizes kds_guzhi_views and dividers, so updateDaPanData
	 * accepts exactly that many rows.
	 */
	public int da_pan_item_length;

	/**
	 * Initial tile text per row: name, price, change and percentage, all zero until real data
	 * arrives; row i feeds tile i, so there must be a row for every tile built.
	 */
	private String[][] arrays = {
			new String[] { "上证指数", "0.00", "0.00", "0.00%" },
			new String[] { "深证成指", "0.00", "0.00", "0.00%" },
			new String[] { "创业板指", "0.00", "0.00", "0.00%" },
			new String[] { "中小板指", "0.00", "0.00", "0.00%" },
			new String[] { "沪深300", "0.00", "0.00", "0.00%" } };

	private String[][] arrays_three_rows = {
			new String[] { "上证指数", "0.00", "0.00", "0.00%" },
			new String[] { "深证成指", "0.00", "0.00", "0.00%" },
			new String[] { "创业板指", "0.00", "0.00", "0.00%" } };
	/**
	 * Latest quote rows: columns 0 (name), 2, 3 and 4 fill a tile, 1 is the code, and 15 and 16
	 * are the market id and type used when opening details.
	 */
	private String[][] zxjt_dpDatas;
	/**
	 * Per-row colors aligned with zxjt_dpDatas; columns 2, 4 and 3 color the three value texts.
	 */
	private int[][] zxjt_dpColors;
	private TextView tv_more_dapan;

	/**
	 * Neutral color for the zero placeholders, taken from Theme.hqDPZColors at the comparison
	 * result of two zeros plus one.
	 */
	private int color = Theme.hqDPZColors[KFloatUtils.compare(new KFloat(0), new KFloat(0)) + 1];
	private boolean isShowThreeRowsZiXuanGuDaPan;

	public DaPanHorizontalScrollView(Context context) {
		super(context);
		init(context);

	}

	public DaPanHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Registers this view for skin changes and builds the polling task; nothing is posted until
	 * startScrollCheck runs.
	 */
	private void init(Context context) {
		mContext = context;
		SkinManager.getInstance(mContext);
		SkinManager.setOnSkinChangeListener(this);
		scrollerTask = new Runnable() {

			@Override
			public void run() {
				int newPosition = getScrollX();
				// The same position as one delay earlier means the scroll has settled; the task is
				// not reposted, so polling ends here.
				if (intitPosition - newPosition == 0) {// has stopped
					if (onScrollstopListner != null) {

						onScrollstopListner.onScrollIdle();

						// The drawing rect's right edge is scrollX plus the view width, so it
						// equals the padded content width only when fully scrolled right; e.g.
						// 1440 px of children, no padding and a 1080 px view at scrollX 360 give
						// right 1440, which reports the end.
						Rect rect = new Rect();
						getDrawingRect(rect);

						if (getScrollX() == 0) {// scroll to left
							onScrollstopListner.onScrollToStart();
						} else if (childWidth + getPaddingLeft() + getPaddingRight() == rect.right) {
							onScrollstopListner.onScrollToEnd();
						} else {
							onScrollstopListner.onScrollToMiddle();
						}
					}
				} else {
					// Still moving: remember this position and sample again; onScrolling fires on
					// every moving sample, not just once.
					intitPosition = getScrollX();
					postDelayed(scrollerTask, newCheck);
					if (onScrollstopListner != null) {
						onScrollstopListner.onScrolling();
					}

				}
			}
		};
	}

	public void setOnScrollStopListner(OnScrollStopListener listener) {
		onScrollstopListner = listener;
	}

	/**
	 * 这个方法有两个作用<br>
	 * 1 开始检查当前滚动的坐标有没有停止滚动<br>
	 * 2 测量子View的总宽度
	 */
	public void startScrollCheck() {
		// Takes the starting position and schedules the first comparison one delay later.
		intitPosition = getScrollX();
		postDelayed(scrollerTask, newCheck);
		measureChildWidth();
	}

	/**
	 * 测量子View的总宽度
	 */
	private void measureChildWidth() {
		// Sums only while no positive total is cached, so zero widths from a row that is not yet
		// laid out are retried on the next call, while later size changes are not picked up.
		if (childWidth <= 0) {
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				childWidth += getChildAt(i).getWidth();
			}
		}
	}

	/**
	 * Adds the "more" button after the items; it is hidden when there are
	 * three items or fewer.
	 */
	private boolean addMoreButton(LinearLayout lineLayout, int width) {
		// Appends a centered "more" text one tile wide with a 35 dp top margin; tapping it opens
		// the market list window with getBundle. It returns true in every case, which is what
		// stops the caller's loop.
		tv_more_dapan = new TextView(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, DensityUtil.dip2px(mContext, 35), 0, 0);
		tv_more_dapan.setText(Res.getString(R.string.more_da_pan));
		tv_more_dapan.setTextSize(15);
		tv_more_dapan.setGravity(Gravity.CENTER_HORIZONTAL);
		tv_more_dapan.setLayoutParams(lp);
		tv_more_dapan.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
		tv_more_dapan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				KActivityMgr.switchWindowForResult((ISubTabView) mContext, Res.getString(R.string.hq_shi_chang_activity),
						getBundle(""), -1, false);
			}
		});
		lineLayout.addView(tv_more_dapan);
		if (da_pan_item_length <= 3) {
			tv_more_dapan.setVisibility(View.GONE);
		}
		return true;
	}

	public Bundle getBundle(String hq_shanghai_title_name) {

		// Uses the first entry of the KDS_HangQingOther_FunctionList1 config list. The title is
		// its traditional name only when the current language is Traditional Chinese, and the
		// simple name otherwise. Market id and type are added only when their codes are non-empty,
		// so the receiver must handle either being absent.
		Map<String, String> marketInfo = (Map) JsonConfigsParser.getJsonConfigInfo(OtherPageConfigsManager.getInstance().getConfig(),
				"KDS_HangQingOther_FunctionList1",
				new String[] { "functionCode", "simpleName", "traditionalName", "marketCode", "goodsCode" }).get(0);
		boolean isChinese = LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE;
		Bundle b = new Bundle();
		b.putString("Title", isChinese ? marketInfo.get("traditionalName") : marketInfo.get("simpleName"));
		b.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 0);
		if (!(marketInfo.get("marketCode") == null) && !marketInfo.get("marketCode").equals("")) {
			b.putInt("HQ_SHICHANG_MARKETID", StringUtils.parseInt(marketInfo.get("marketCode")));
		}
		if (!(marketInfo.get("goodsCode") == null) && !marketInfo.get("goodsCode").equals("")) {
			b.putInt("HQ_SHICHANG_TYPE", StringUtils.parseInt(marketInfo.get("goodsCode")));
		}
		return b;
	}

	/**
	 * 根据大盘指数个数创建View
	 */
	@SuppressLint("NewApi")
	public void buildDaPanItems() {
		// Must run before updateDaPanData and onSkinChanged, which read the arrays created here.
		// The three-row flag decides which code list sets the item count.
		isShowThreeRowsZiXuanGuDaPan = Res.getBoolean(R.bool.hq_zixuan_is_show_dapan_three_rows);
		if (isShowThreeRowsZiXuanGuDaPan) {
			da_pan_item_length = Res.getStringArray(R.array.kds_hq_da_pan_codes_three_rows).length;
		} else {
			da_pan_item_length = Res.getStringArray(R.array.kds_hq_da_pan_codes).length;
		}

		// The context must be an Activity, because its window supplies the screen width.
		int screenWidth = ((Activity) mContext).getWindow().getWindowManager().getDefaultDisplay().getWidth();

		// There is one divider between neighbouring items, so zero configured codes would give a
		// negative array size and throw.
		dividers = new View[da_pan_item_length - 1];
		LinearLayout.LayoutParams dividerlp = new LinearLayout.LayoutParams(Res.getDimen(R.dimen.hq_guzhi_view_divider_size), DensityUtil.dip2px(mContext, 36));
		dividerlp.gravity = Gravity.CENTER_VERTICAL;
		final int dividerColor = SkinManager.getColor("hqMode_divider_color");
		LinearLayout lineLayout = new LinearLayout(mContext);
		lineLayout.setOrientation(LinearLayout.HORIZONTAL);
		/* The child layout needs to scroll */
		LinearLayout.LayoutParams paramsHorizontalScroll = da_pan_item_length <= 3 ? new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : new LinearLayout.LayoutParams(screenWidth * 2,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Up to three items fill the parent and need no scrolling; with more, the row is twice the
		// screen width so the content can scroll.
		lineLayout.setLayoutParams(paramsHorizontalScroll);
		this.addView(lineLayout);
		kds_guzhi_views = new KdsGuZhiNewView[da_pan_item_length];
		/* Item width: three items fill the screen */
		final int width = (screenWidth - DensityUtil.dip2px(mContext, 20) - (dividers.length) * (Res
				.getDimen(R.dimen.hq_guzhi_view_divider_size))) / 3;

		// Each tile is a third of the screen width, less 20 dp and all dividers; e.g. a 1080 px
		// screen at density 3 with five items and 2 px dividers gives (1080 - 60 - 4 × 2) / 3 =
		// 337 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;

		for (int i = 0; i < da_pan_item_length; i++) {
			// On the fifth item the more link is added instead and the loop ends. At most four
			// tiles exist, and later kds_guzhi_views slots stay null, which the other loops skip.
			if (i > 3 && addMoreButton(lineLayout, width)) {
				break;
			}

			kds_guzhi_views[i] = new KdsGuZhiNewView(mContext);
			if (isShowThreeRowsZiXuanGuDaPan) {
				kds_guzhi_views[i].setData(arrays_three_rows[i][0], arrays_three_rows[i][1], arrays_three_rows[i][2], arrays_three_rows[i][3]);
			} else {
				kds_guzhi_views[i].setData(arrays[i][0], arrays[i][1], arrays[i][2], arrays[i][3]);
			}
			kds_guzhi_views[i].setTextColors(SkinManager.getColor("hqMode_stockNameCode_textcolor"), color, color, color);
			kds_guzhi_views[i].setLayoutParams(params);
			lineLayout.addView(kds_guzhi_views[i]);
			// 最后一项后不加分割线
			if (i < da_pan_item_length - 1) {
				// A divider follows every tile except the last configured one, so a cut-off row
				// shows a divider right before the more link.
				dividers[i] = new View(mContext);
				dividers[i].setLayoutParams(dividerlp);
				dividers[i].setBackgroundColor(dividerColor);
				lineLayout.addView(dividers[i]);
			}

			// The tile keeps its index so the click listener can read which row was tapped from
			// the view itself.
			kds_guzhi_views[i].setPosition(i);
			kds_guzhi_views[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final int larg_dp_index = ((KdsGuZhiNewView) v).getPosition();
					// Taps do nothing until quote rows have been received.
					if (zxjt_dpDatas != null && zxjt_dpDatas.length > 0 && da_pan_item_length > larg_dp_index) {
						openStockDetail(larg_dp_index);
					}
				}
			});
		}

	}

	/**
	 * 打开指数详情
	 * 
	 * @param larg_dp_index
	 */
	private void openStockDetail(int larg_dp_index) {
		// Writes into the shared ViewParams.bundle, then caches the name, code, market and type
		// columns of every row before switching windows; an empty code makes the tap do nothing.
		final String stockCode = zxjt_dpDatas[larg_dp_index][1];
		if (!StringUtils.isEmpty(stockCode)) {
			// Market id and type come from columns 15 and 16 and are narrowed to short.
			short marketId = (short) StringChecker.toInt(zxjt_dpDatas[larg_dp_index][15]);
			short stockType = (short) StringChecker.toInt(zxjt_dpDatas[larg_dp_index][16]);
			ViewParams.bundle.putString("HQ_STOCKNAME", zxjt_dpDatas[larg_dp_index][0]);
			ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);

			ViewParams.bundle.putShort("HQ_MARKETID", marketId);
			ViewParams.bundle.putShort("HQ_STOCKTYPE", stockType);
			ViewParams.bundle.putInt("HQ_FROM", 1);
			ViewParams.bundle.putInt("HQ_POSITION", larg_dp_index);

			if (ViewParams.bundle != null) {
				StockCacheInfo.clearCacheList();
				StockCacheInfo.saveListToCache(zxjt_dpDatas, new int[] { 0, 1, 15, 16 });
				KActivityMgr.switchWindow((ISubTabView) mContext, Res.getString(R.string.hq_stock_data_info_fragment_activity),
						ViewParams.bundle, false);
			}
		}
	}

	/**
	 * 更新大盘数据
	 * 
	 * @param zxjt_dpDatas
	 * @param zxjt_dpColors
	 */
	public void updateDaPanData(final String[][] zxjt_dpDatas, final int[][] zxjt_dpColors) {
		// Skipped when the index strip is disabled by config, or when the row count differs from
		// the configured item count, so rows are never shifted onto the wrong tiles.
		if (!Res.getBoolean(R.bool.hq_zixuan_is_show_dapan)) {
			return;
		}

		if (zxjt_dpDatas == null || zxjt_dpDatas.length <= 0 || kds_guzhi_views.length != zxjt_dpDatas.length)

		{
			return;
		}
		for (int i = 0; i < zxjt_dpDatas.length; i++) {
			String zhangFu = zxjt_dpDatas[i][3];
			if (!StringUtils.isEmpty(zhangFu) && !zhangFu.contains("-") && !zhangFu.equals("0.00")) {
			}

			// Stored inside the loop so that taps use the same arrays that are shown.
			this.zxjt_dpDatas = zxjt_dpDatas;
			this.zxjt_dpColors = zxjt_dpColors;
			if (kds_guzhi_views[i] == null) {
				continue;
			}
			// Tile text is the name, then columns 2, 4 and 3 in that order, with matching color
			// columns; the title color comes from the skin.
			kds_guzhi_views[i].setData(zxjt_dpDatas[i][0],
					zxjt_dpDatas[i][2], zxjt_dpDatas[i][4],
					zhangFu);
			kds_guzhi_views[i].setTextColors(SkinManager.getColor("hqMode_stockName_textcolor"), zxjt_dpColors[i][2],
					(zxjt_dpColors[i][4]), zxjt_dpColors[i][3]);
		}

	}

	/**
	 * Makes readCachedData load the cache at most once per view instance.
	 */
	private boolean cacheHaveRead;

	public void readCachedData() {
		if (!cacheHaveRead) {
			cacheHaveRead = true;
			// The casts assume the entry was stored by cacheDaPanData as a String[][] and an
			// int[][]; the rows then pass the same length check as live data.
			final CacheEntry cacheEntry = CacheManager.getViewCache(mContext, "zixuan_dapan_key");
			if (cacheEntry != null) {
				zxjt_dpDatas = (String[][]) cacheEntry.datas;
				zxjt_dpColors = (int[][]) cacheEntry.colors;
				updateDaPanData(zxjt_dpDatas, zxjt_dpColors);
			}
		}
	}

	public void cacheDaPanData(Object datas, Object colors) {
		// Stores under the same key that readCachedData reads.
		CacheManager.saveViewData(mContext, "zixuan_dapan_key", datas, colors);
	}

	/**
	 * 皮肤更改回调
	 */
	@Override
	public void onSkinChanged(String skinId) {
		// Only skin-driven colors are refreshed: the more link, the dividers and the tile titles.
		// Value colors come from the data and are kept.
		if (tv_more_dapan != null) {
			tv_more_dapan.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
		}
		for (int i = 0; i < dividers.length; i++) {
			if (dividers[i] != null) {
				dividers[i].setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
			}
		}
		for (int i = 0; i < kds_guzhi_views.length; i++) {
			KdsGuZhiNewView guzhiView = kds_guzhi_views[i];
			if (guzhiView == null) {
				continue;
			}
			guzhiView.setTitleColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
		}
	}

	/**
	 * 滚动回调
	 */
	public interface OnScrollStopListener {

		/**
		 * Called after onScrollIdle when the visible right edge matches the padded child width.
		 */
		void onScrollToEnd();

		/**
		 * Called after onScrollIdle when the view stopped neither at scroll 0 nor at the end.
		 */
		void onScrollToMiddle();

		/**
		 * Called after onScrollIdle when scroll X is 0.
		 */
		void onScrollToStart();
		
		/**
		 * Called first on every detected stop.
		 */
		void onScrollIdle();
		
		/**
		 * Called on each poll that finds the position still changing.
		 */
		void onScrolling();
	}

	/**
	 * 调整三排大盘字体
	 * 
	 * @param isEnabled
	 */
	public void setItemsEnabled(boolean isEnabled) {

		// Applies the large-text flag to each built tile; before buildDaPanItems it does nothing.
		if (kds_guzhi_views != null) {
			for (int i = 0; i < kds_guzhi_views.length; i++) {
				if (kds_guzhi_views[i] == null) {
					continue;
				}
				kds_guzhi_views[i].setLargeTextSize(isEnabled);
			}
		}
	}

}
