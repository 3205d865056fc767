/*
 * Shows two index quotes side by side in an inflated landscape layout and opens a stock detail
 * window when either quote is tapped. setData stores the data rows and colour arrays, hands the
 * new rows to the click listener and redraws through updateView. readCache calls setData once,
 * using the view cache that saveZixuan writes under the same key. The inner listener keeps its own
 * reference to the rows, so any replacement of dpDatas has to be passed to it. On a tap it copies
 * a row's name, code and columns 15 and 16 into the shared ViewParams bundle, refills
 * StockCacheInfo from all rows and switches window.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.commons.utils.StringChecker;
import com.fennovik.commons.utils.StringUtils;
import com.fennovik.commons.log.Logger2;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.cache.CacheEntry;
import kds.fennovik.android.phone.cache.CacheManager;
import kds.szkingdom.android.phone.widget.KdsGuZhiLandscapeView;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * @description 标题为指数
 */
public class KdsMarketBarNewView extends LinearLayout {

	/**上证指数view*/
	private KdsGuZhiLandscapeView shangZhengView;
	/**深证成指view*/
	private KdsGuZhiLandscapeView shenZhengView;

	protected int dpDataLen = 26;//从数据缓存中读取的字段的长度
	protected int dpShowDataLen = 26;//实际显示的字段的长度
	private int[][] dpColors;//顶部数据颜色
	private String[][] dpDatas;
	private DaPanClickListener mDaPanOnClickListener;//指数条点击

	private boolean cacheHaveRead;
	private Context mContext;

	public KdsMarketBarNewView(Context context) {
		super(context);
		// Both arrays are created before initView because initView hands dpDatas to the click
		// listener; until setData replaces them they hold two rows of null strings and zero
		// colours.
		dpDatas = new String[2][dpDataLen];
		dpColors = new int[2][dpShowDataLen];
		mContext = context;
		initView(context);
	}

	public KdsMarketBarNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dpDatas = new String[2][dpDataLen];
		dpColors = new int[2][dpShowDataLen];
		mContext = context;
		initView(context);
	}

	/**初始化view数据、控件等*/
	public void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.kds_hq_guzhi_landscape_layout, this);

		shangZhengView = (KdsGuZhiLandscapeView) findViewById(R.id.guzhi_view1);
		shenZhengView = (KdsGuZhiLandscapeView) findViewById(R.id.guzhi_view2);

		// The listener receives this array reference, not a copy; setData later swaps in the new
		// array through setDpDatas.
		setDaPanOnClickListener(new DaPanClickListener(context, dpDatas));//传入数据，供点击事件使用
		shangZhengView.setOnClickListener(mDaPanOnClickListener);
		shenZhengView.setOnClickListener(mDaPanOnClickListener);
		
		applySkin();
	}
	/**
	 * 资源换肤方法，这里可以获取到动态布局的各个子view
	 * */
	public void applySkin(){
		// Both dividers take the same skin colour key and must exist in the inflated layout for
		// these calls to work.
		View leftVerLine = findViewById(R.id.hq_leftline);
		leftVerLine.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
		View bottomHorLine = findViewById(R.id.hq_bottomline);
		bottomHorLine.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
	}
	
	/**
	 * 数据内容不作过滤。
	 * @description setData方法，先设置dpDatas和dpColors，然后更新显示
	 */
	public void setData(String[][] datas,int[][] colors) {
		// The caller's arrays are kept by reference, not copied, so changes the caller makes to
		// them show up at the next updateView.
		dpDatas = datas;
		dpColors = colors;
		// Without this the listener would keep navigating with the previous rows.
		mDaPanOnClickListener.setDpDatas(dpDatas);//必须在dpDatas被修改后调用
		updateView();
	}

	/**更新指数条显示，逻辑处理*/
	public void updateView() {
		// A single row is placed by its code in column 1: "999999" fills the left view, "399001"
		// the right view, and any other code changes neither. Two rows fill left and right in
		// order, and any other length leaves both views as they were. Each row is read at columns
		// 0, 2, 3 and 4.
		if (dpDatas != null && dpDatas.length > 0) {
			if (dpDatas.length == 1) {
				if ("999999".equals(dpDatas[0][1])) {
					shangZhengView.setTexts(dpDatas[0][0], dpDatas[0][2],
							StringChecker.formatPositive(dpDatas[0][4]), StringChecker.formatPositive(dpDatas[0][3]));
				} else if ("399001".equals(dpDatas[0][1])) {
					shenZhengView.setTexts(dpDatas[0][0], dpDatas[0][2],
							StringChecker.formatPositive(dpDatas[0][4]), StringChecker.formatPositive(dpDatas[0][3]));
				}
			} else if (dpDatas.length == 2) {
				shangZhengView.setTexts(dpDatas[0][0], dpDatas[0][2],
						StringChecker.formatPositive(dpDatas[0][4]), StringChecker.formatPositive(dpDatas[0][3]));
				shenZhengView.setTexts(dpDatas[1][0], dpDatas[1][2],
						StringChecker.formatPositive(dpDatas[1][4]), StringChecker.formatPositive(dpDatas[1][3]));
			}
		} 

		//橙色皮肤下统一使用标题文字颜色，其他皮肤使用数据颜色
		if(SkinManager.getCurSkinType().equals("ORANGE_SKIN")) {
			// Only the orange skin repaints the whole bar background; the other branch leaves it
			// as it is.
			int color = SkinManager.getColor("topPinnedDaPanTextColor");
			this.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
			shangZhengView.setTextColors(color, color, color, color);
			shenZhengView.setTextColors(color, color, color, color);
		} else {
			// Colours come from rows 0 and 1 of dpColors whatever the number of data rows, so the
			// colours passed to setData need two rows of at least five entries; the first text
			// always uses the skin colour.
			shangZhengView
					.setTextColors(SkinManager.getColor("topPinnedDaPanTextColor"), dpColors[0][2],
							dpColors[0][4], dpColors[0][3]);
			shenZhengView
					.setTextColors(SkinManager.getColor("topPinnedDaPanTextColor"), dpColors[1][2],
							dpColors[1][4], dpColors[1][3]);
		}
	}


	public void setDaPanOnClickListener(
			DaPanClickListener mDaPanOnClickListener) {
		this.mDaPanOnClickListener = mDaPanOnClickListener;
	}

	/**保存大盘股指数条数据*/
	public void saveZixuan(Object datas,Object colors){
		// Uses the same key that readCache reads, and readCache casts the values back to
		// String[][] and int[][], so those are the types to pass.
		CacheManager.saveViewData(mContext, "zixuan_dapan_key",datas,colors);
	}

	/**从缓存中取大盘股指数条数据*/
	public void readCache(){
		// The flag is set before reading, so the cache is consulted at most once per view, even
		// when nothing is stored.
		if(!cacheHaveRead){
			cacheHaveRead = true;
			CacheEntry dcache = CacheManager.getViewCache(mContext, "zixuan_dapan_key");
			if(dcache != null){
				setData((String[][])dcache.datas,(int[][])dcache.colors);
			}
		}
	}

	/**指数条点击事件*/
	class DaPanClickListener implements OnClickListener {
		/**
		 * A separate reference from the outer view's dpDatas; only the constructor and setDpDatas
		 * change it.
		 */
		private String[][] dpDatas;
		private Context mContext;

		public DaPanClickListener(Context context, String[][] dpDatas) {
			mContext = context;
			this.dpDatas = dpDatas;
		}

		public void setDpDatas(String[][] dpDatas) {
			this.dpDatas = dpDatas;
		}

		@Override
		public void onClick(View v) {
			// Example: with one row whose column 1 is "399001", a tap on the right view takes the
			// one-row branch below and sends row 0 with HQ_POSITION 0, while a tap on the left
			// view returns early because the code is not "999999".
			if (dpDatas != null && dpDatas.length > 0) {
				int view_id = v.getId();
				if (view_id == R.id.guzhi_view1) {
					if (dpDatas == null) {
						return;
					}
					String gpdm = dpDatas[0][1];
					if (StringUtils.isEmpty(gpdm)) {
						return;
					}
					if (!"999999".equals(gpdm)) {
						return;
					}
					// Columns 15 and 16 are parsed to int and narrowed to short for the market id
					// and stock type keys.
					short sc = (short) StringChecker.toInt(dpDatas[0][15]);
					short st = (short) StringChecker.toInt(dpDatas[0][16]);

					ViewParams.bundle.putString("HQ_STOCKNAME",dpDatas[0][0]);
					ViewParams.bundle.putString("HQ_STOCKCODE",gpdm);
					ViewParams.bundle.putShort("HQ_MARKETID", sc);
					ViewParams.bundle.putShort("HQ_STOCKTYPE", st);
					ViewParams.bundle.putInt("HQ_FROM", 1);
					ViewParams.bundle.putInt("HQ_POSITION", 0);
				} else if (view_id == R.id.guzhi_view2) {
					if (dpDatas == null) {
						return;
					}

					if (dpDatas.length == 1) {
						String gpdm = dpDatas[0][1];
						if (StringUtils.isEmpty(gpdm)) {
							return;
						}

						if (!"399001".equals(gpdm)) {
							return;
						}


						short sc = (short) StringChecker.toInt(dpDatas[0][15]);
						short st = (short) StringChecker.toInt(dpDatas[0][16]);

						ViewParams.bundle.putString("HQ_STOCKNAME",dpDatas[0][0]);
						ViewParams.bundle.putString("HQ_STOCKCODE",gpdm);
						ViewParams.bundle.putShort("HQ_MARKETID", sc);
						ViewParams.bundle.putShort("HQ_STOCKTYPE", st);
						ViewParams.bundle.putInt("HQ_FROM", 1);
						ViewParams.bundle.putInt("HQ_POSITION", 0);




					} else if (dpDatas.length == 2) {
						// With two rows, the right view always maps to row 1, and its code is not
						// compared with a fixed value.
						String gpdm = dpDatas[1][1];
						if (StringUtils.isEmpty(gpdm)) {
							return;
						}
						short sc = (short) StringChecker.toInt(dpDatas[1][15]);
						short st = (short) StringChecker.toInt(dpDatas[1][16]);

						ViewParams.bundle.putString("HQ_STOCKNAME",dpDatas[1][0]);//股票名称
						ViewParams.bundle.putString("HQ_STOCKCODE",gpdm);
						ViewParams.bundle.putShort("HQ_MARKETID", sc);
						ViewParams.bundle.putShort("HQ_STOCKTYPE", st);
						ViewParams.bundle.putInt("HQ_FROM", 1);
						ViewParams.bundle.putInt("HQ_POSITION", 1);
					}
				} else if (view_id == R.id.guzhi_view3) {
					String gpdm = dpDatas[2][1];
					if (StringUtils.isEmpty(gpdm)) {
						return;
					}
					short sc = (short) StringChecker.toInt(dpDatas[2][15]);
					short st = (short) StringChecker.toInt(dpDatas[2][16]);

					ViewParams.bundle.putString("HQ_STOCKNAME",dpDatas[2][0]);//股票名称
					ViewParams.bundle.putString("HQ_STOCKCODE",gpdm);
					ViewParams.bundle.putShort("HQ_MARKETID", sc);
					ViewParams.bundle.putShort("HQ_STOCKTYPE", st);
					ViewParams.bundle.putInt("HQ_FROM", 1);
					ViewParams.bundle.putInt("HQ_POSITION", 2);
				}
				// ViewParams.bundle is static shared state, so the values written above overwrite
				// those of any earlier tap. StockCacheInfo is cleared and refilled with columns 0,
				// 1, 15 and 16 of every row, and HQ_POSITION gives the tapped row's place in that
				// list. mContext must implement ISubTabView for the cast.
				if(ViewParams.bundle!=null){
					StockCacheInfo.clearCacheList();
					StockCacheInfo.saveListToCache(dpDatas, new int[]{0,1,15,16});
					//直接跳转
					KActivityMgr.switchWindow((ISubTabView) mContext,
							Res.getString(R.string.hq_stock_data_info_fragment_activity),ViewParams.bundle,
							false);
				}


			} else {
				// Reached only when the rows are null or empty; the tap is just logged.
				Logger2.i("tag", "大盘股指数据异常, dpDatas不能为空");
			}
		}
	}

}
