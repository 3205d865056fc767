/*
 * Shows two index quotes side by side in an inflated landscape layout, colours the dividers from
 * the current skin and opens a stock detail window when either quote is tapped. The click listener
 * is built with the dpDatas array created in the constructor, and nothing else in the class
 * assigns the rows. Whatever that array holds at tap time decides which row is written into the
 * shared ViewParams bundle before the window switch.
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

import kds.szkingdom.android.phone.widget.KdsGuZhiLandscapeView;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * @description 标题为指数
 */
public class KdsMarketBarView extends LinearLayout {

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

	public KdsMarketBarView( Context context,  AttributeSet attrs) {
		super(context, attrs);
		// Created before initView because initView passes dpDatas to the listener; it starts as
		// two rows of 26 null strings, with all colours zero.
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

		// The listener holds this very array, so entries written into it later are seen on the
		// next tap.
		setDaPanOnClickListener(new DaPanClickListener(context, dpDatas));//传入数据，供点击事件使用
		shangZhengView.setOnClickListener(mDaPanOnClickListener);
		shenZhengView.setOnClickListener(mDaPanOnClickListener);

		applySkin();
	}
	/**
	 * 资源换肤方法，这里可以获取到动态布局的各个子view
	 * */
	public void applySkin(){
		// Both dividers share one skin colour key and must exist in the inflated layout.
		View leftVerLine = findViewById(R.id.hq_leftline);
		leftVerLine.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
		View bottomHorLine = findViewById(R.id.hq_bottomline);
		bottomHorLine.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
	}

	public void setDaPanOnClickListener(
			DaPanClickListener mDaPanOnClickListener) {
		this.mDaPanOnClickListener = mDaPanOnClickListener;
	}

	

	/**指数条点击事件*/
	class DaPanClickListener implements OnClickListener {
		/**
		 * Set once by the constructor; this class has no setter that replaces it.
		 */
		private String[][] dpDatas;
		private Context mContext;

		public DaPanClickListener(Context context, String[][] dpDatas) {
			this.mContext = context;
			this.dpDatas = dpDatas;
		}

		@Override
		public void onClick(View v) {
			// Example: if row 0 holds code "999999", a left tap fills the bundle from row 0 with
			// HQ_POSITION 0; with two rows, a right tap always uses row 1 and HQ_POSITION 1.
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
					// Columns 15 and 16 are parsed and narrowed to short for the market id and
					// stock type keys.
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

					// A single row opens from the right view only when its code is "399001".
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
				// Clears StockCacheInfo and refills it with columns 0, 1, 15 and 16 of every row,
				// then opens the detail window; mContext must be an ISubTabView for the cast.
				if(ViewParams.bundle!=null){
					StockCacheInfo.clearCacheList();
					StockCacheInfo.saveListToCache(dpDatas, new int[]{0,1,15,16});
					//直接跳转
					KActivityMgr.switchWindow((ISubTabView) mContext,
							Res.getString(R.string.hq_stock_data_info_fragment_activity),ViewParams.bundle,
							false);
				}


			} else {
				// Only null or empty rows reach this log, and no window opens.
				Logger2.i("tag", "大盘股指数据异常, dpDatas不能为空");
			}
		}
	}

}
