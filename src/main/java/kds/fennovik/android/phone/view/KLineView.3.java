package kds.fennovik.android.phone.view;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import com.fennovik.android.phone.cache.CacheUtils;
import com.fennovik.android.phone.cache.KlineCacheUtil;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.hq.HQQHKXZHProtocol;
import com.fennovik.common.protocol.util.KFloat;

import custom.szkingdom2014.android.phone.R;
import java.util.Arrays;

public class KLineView extends View{

	/**是否对于历史K线进行合并,在这里进行控制,如为true,进行历史数据合并,为false,则不合并*/
	private boolean isSupportKLineViewHistory = Res
			.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history);
	//是否是股指类型
	boolean isStockIndex = false;
	//是否是自选股类型
	boolean isPersonalStock = false;
	//是否是期货类型
	boolean isFutures = false;
	//是否是沪港通
	boolean isHGTStocks = false;
	//是否是深港通
	boolean isSGTStocks = false;
	//是否是B股转H股
	boolean isB2HStocks = false;
	//是否是港股类型
	boolean isHKStocks = false;
	//是否是港股指数
	boolean isHKIndex =false;
	//是否是国债逆回购
	boolean isGovernmentLoan = false;
	// 是否是新三板
	boolean isNewSanBan = false;
	// 是否是基金
	boolean isFUND = false;
	// 是否是分级基金
	boolean isFXJS = false;
	boolean isTSZL =false;
	//是否是期权
	boolean isOPTION = false;
	
	/**
	 * Zero means no history merging in refreshKlineData.
	 */
	private int mOrientation = 0;
	//K线均线的颜色,默认白色
	public int MA5Color = Color.WHITE;
	public int MA10Color = Color.WHITE;
	public int MA30Color = Color.WHITE;
	public int MA40Color = Color.WHITE;
	public int MA60Color = Color.WHITE;

	//均线的path数组
	Path[] maPaths = null;

	//output values for the K-line 
	private int [] nDate_s = null;
	private int [] old_nDate_s = null;
	private int [] nTime_s = null;
	private int [] YClose_s = null;
	private int [] nOpen_s = null;
	private int [] nZgcj_s = null;
	private int [] nZdcj_s = null;
	private int[] nClose_s = null;
	private int wCount = 0; //返回的数据点数
	private int [] nZdf_s = null;
	private int [] nCjje_s = null;

	/**
	 * This is rebuilt from resp_nZrsp on every refresh, including replace, append and merge.
	 */
	private KFloat kfZrsp ;

	private int[]  maLines_one;
	private int[]  maLines_two;
	private int[]  maLines_three;

	int[]   nCjss_s;
	private int[]   nYClose_s;

	private int[] nKTech1_s;
	private int[] nKTech2_s;
	private int[] nKTech3_s;

	//cursor
	private float[] mCursorPointX;  //十字线各点的横坐标

	private float[] nFloatTech1;
	private float[] nFloatTech2;
	private float[] nFloatTech3;

	private HQKXProtocol kxProtocol;
	HQQHKXZHProtocol qhpt;

	public interface OnKlineTypeChangeListener {
		void onKlineTypeChange(short klineType);
	}

	//按序号用对应的均线颜色绘制各条均线
	private void drawMaPaths(Canvas canvas) {
		Paint paint = new Paint();
		// A 2px corner radius rounds the joints between moving-average points.
		CornerPathEffect effect = new CornerPathEffect(2.0F);
		// setFlags replaces all paint flags, and 1 is Paint.ANTI_ALIAS_FLAG. Any other flag has to
		// be set after this line.
		paint.setFlags(1);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.5F);
		paint.setAlpha(255);
		paint.setPathEffect(effect);
		if (maPaths != null) {
			for (int i = 0; i < maPaths.length; i++) {
				if (maPaths[i] != null) {
					canvas.save();
					if (i == 0) {
						paint.setColor(MA5Color);
					} else if (i == 1) {
						paint.setColor(MA10Color);
					} else if (i == 2) {
						paint.setColor(MA30Color);
					} else if (i == 3) {
						paint.setColor(MA40Color);
					} else if (i == 4) {
						paint.setColor(MA60Color);
					}
					canvas.drawPath(maPaths[i], paint);
					canvas.restore();
				}
			}
		}
	}

	/**
	 * 根据服务器返回的数据重新设置K线数据
	 */
	private void refreshKlineData() {

		if (isFutures) {
			this.nTime_s = qhpt.resp_dwTime_s;
			this.nOpen_s = qhpt.resp_nOpen_s;
			this.nZgcj_s = qhpt.resp_nZgcj_s;
			this.nZdcj_s = qhpt.resp_nZdcj_s;
			this.nClose_s = qhpt.resp_nClose_s;
			this.wCount = nTime_s.length;
			this.nZdf_s = qhpt.resp_nZdf_s;
			this.nCjje_s = qhpt.resp_nCjje_s;
			this.YClose_s = qhpt.resp_nYClose_s;
			this.maLines_one = qhpt.resp_nMA1_s;
			this.maLines_two = qhpt.resp_nMA2_s;
			this.maLines_three = qhpt.resp_nMA3_s;
			this.kfZrsp = new KFloat(qhpt.resp_nZrsp);
			this.nYClose_s =  this.qhpt.resp_nYClose_s;
			this.nCjss_s = qhpt.resp_nCjss_s;
			this.nKTech1_s = qhpt.resp_nTech1_s;
			this.nKTech2_s = qhpt.resp_nTech2_s;
			this.nKTech3_s = qhpt.resp_nTech3_s;
			CacheUtils.saveServerDate(this.nDate_s[0]);
			CacheUtils.saveHistoryServerDate(this.nDate_s[0]);
			CacheUtils.saveHistoryServerTime(this.nTime_s[0]);
		} else if (isStockIndex || isPersonalStock || isHKStocks || isHKIndex ||
				isGovernmentLoan || isNewSanBan || isFUND || isFXJS ||
				isTSZL || isOPTION || isHGTStocks || isSGTStocks || isB2HStocks) {
			// With no protocol or a zero bar count, the method returns before the cursor and tech
			// buffers are rebuilt, so the previous data and buffers stay.
			if (kxProtocol == null || kxProtocol.resp_wKXDataCount == 0)
				return;
			//缓存的历史日期不存在时，清空日期数据
			if (CacheUtils.getHistoryServerDate() == 0)
				nDate_s = null;
			// In history mode the response is copied only when nothing is held yet. Otherwise the
			// current arrays stay, so the merge step below can combine them with the response.
			if (isSupportKLineViewHistory) {
				//如果为空，则开始第一次赋值
				if (nDate_s == null) {
					this.nDate_s = kxProtocol.resp_dwDate_s;
					this.nTime_s = kxProtocol.resp_dwTime_s;
					this.nOpen_s = kxProtocol.resp_nOpen_s;
					this.kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
					this.nZgcj_s = kxProtocol.resp_nZgcj_s;
					this.nZdcj_s = kxProtocol.resp_nZdcj_s;
					this.nClose_s = kxProtocol.resp_nClose_s;
					this.nYClose_s =  kxProtocol.resp_nYClose_s;
					this.wCount = nTime_s.length;
					this.nZdf_s = kxProtocol.resp_nZdf_s;
					this.nCjje_s = kxProtocol.resp_nCjje_s;
					this.YClose_s = kxProtocol.resp_nYClose_s;
					this.maLines_one = kxProtocol.resp_nMA1_s;
					this.maLines_two = kxProtocol.resp_nMA2_s;
					this.maLines_three = kxProtocol.resp_nMA3_s;
					this.nCjss_s = kxProtocol.resp_nCjss_s;
					this.nKTech1_s = kxProtocol.resp_nTech1_s;
					this.nKTech2_s = kxProtocol.resp_nTech2_s;
					this.nKTech3_s = kxProtocol.resp_nTech3_s;
					// The first bar's date and time are saved as the start of the cached history.
					CacheUtils.saveServerDate(this.nDate_s[0]);
					CacheUtils.saveHistoryServerDate(this.nDate_s[0]);
					CacheUtils.saveHistoryServerTime(this.nTime_s[0]);
				} 
			} else {
				//赋值
				this.nDate_s = kxProtocol.resp_dwDate_s;
				this.nTime_s = kxProtocol.resp_dwTime_s;
				this.nOpen_s = kxProtocol.resp_nOpen_s;
				this.kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
				this.nZgcj_s = kxProtocol.resp_nZgcj_s;
				this.nZdcj_s = kxProtocol.resp_nZdcj_s;
				this.nClose_s = kxProtocol.resp_nClose_s;
				this.nYClose_s =  kxProtocol.resp_nYClose_s;
				this.wCount = nTime_s.length;
				this.nZdf_s = kxProtocol.resp_nZdf_s;
				this.nCjje_s = kxProtocol.resp_nCjje_s;
				this.YClose_s = kxProtocol.resp_nYClose_s;
				//均线
				this.maLines_one = kxProtocol.resp_nMA1_s;
				this.maLines_two = kxProtocol.resp_nMA2_s;
				this.maLines_three = kxProtocol.resp_nMA3_s;

				this.nCjss_s = kxProtocol.resp_nCjss_s;
				this.nKTech1_s = kxProtocol.resp_nTech1_s;
				this.nKTech2_s = kxProtocol.resp_nTech2_s;
				this.nKTech3_s = kxProtocol.resp_nTech3_s;
			}
			if (isSupportKLineViewHistory) {
				//mOrientation 不为 0 时合并数据
				if (mOrientation != 0) {
					if (KlineCacheUtil.getInstance().getKlineType(getCurrentKltype()) == 0) {
						// This is an identity test on the array references, not a content test. If
						// nDate_s was just taken from this same response during the first fill
						// above, the two arrays are the same object and merging is skipped, so the
						// response is not added onto itself.
						if (nDate_s != null && nDate_s != kxProtocol.resp_dwDate_s) {  //compares two memory addresses of arrays.
							if(kxProtocol.resp_wKXDataCount == 0)
								return;
							//判断需要修改还是追加
							if(!compareLastValues(nDate_s,kxProtocol.resp_dwDate_s)) {
								nDate_s = replaceLastValue(nDate_s,kxProtocol.resp_dwDate_s);
								nTime_s = replaceLastValue(nTime_s,kxProtocol.resp_dwTime_s);
								nOpen_s = replaceLastValue(nOpen_s,kxProtocol.resp_nOpen_s);
								kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
								nZgcj_s = replaceLastValue(nZgcj_s,kxProtocol.resp_nZgcj_s);
								nZdcj_s = replaceLastValue(nZdcj_s,kxProtocol.resp_nZdcj_s);
								nClose_s = replaceLastValue(nClose_s,kxProtocol.resp_nClose_s);
								nYClose_s =  replaceLastValue(nYClose_s,kxProtocol.resp_nYClose_s);
								// wCount is always reset from the length of nTime_s after the
								// arrays change, so it matches the arrays rather than the response
								// count.
								wCount = nTime_s.length;
								nZdf_s = replaceLastValue(nZdf_s, kxProtocol.resp_nZdf_s);
								nCjje_s = replaceLastValue(nCjje_s, kxProtocol.resp_nCjje_s);
								YClose_s = replaceLastValue(YClose_s, kxProtocol.resp_nYClose_s);
								//均线
								maLines_one = replaceLastValue(maLines_one, kxProtocol.resp_nMA1_s);
								maLines_two = replaceLastValue(maLines_two, kxProtocol.resp_nMA2_s);
								maLines_three = replaceLastValue(maLines_three, kxProtocol.resp_nMA3_s);
								//volumes
								nCjss_s = replaceLastValue(nCjss_s, kxProtocol.resp_nCjss_s);
								//technical
								nKTech1_s = replaceLastValue(nKTech1_s, kxProtocol.resp_nTech1_s);
								nKTech2_s = replaceLastValue(nKTech2_s, kxProtocol.resp_nTech2_s);
								nKTech3_s = replaceLastValue(nKTech3_s, kxProtocol.resp_nTech3_s);
							} else {						
								//合并
								old_nDate_s = nDate_s;  //把之前的日期保存到old_nDate_s中
								nDate_s = mergeArrays(nDate_s, kxProtocol.resp_dwDate_s);
								nTime_s = mergeArrays(nTime_s,kxProtocol.resp_dwTime_s);
								nOpen_s = mergeArrays(nOpen_s,kxProtocol.resp_nOpen_s);
								kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
								nZgcj_s = mergeArrays(nZgcj_s,kxProtocol.resp_nZgcj_s);
								nZdcj_s =  mergeArrays(nZdcj_s,kxProtocol.resp_nZdcj_s);
								nClose_s = mergeArrays(nClose_s,kxProtocol.resp_nClose_s);
								nYClose_s =  mergeArrays(nYClose_s,kxProtocol.resp_nYClose_s);
								wCount = nTime_s.length;
								nZdf_s = mergeArrays(nZdf_s, kxProtocol.resp_nZdf_s);
								nCjje_s = mergeArrays(nCjje_s, kxProtocol.resp_nCjje_s);
								YClose_s = mergeArrays(YClose_s, kxProtocol.resp_nYClose_s);
								//均线
								maLines_two = mergeArrays(maLines_two, kxProtocol.resp_nMA2_s);							
								maLines_one = mergeArrays(maLines_one, kxProtocol.resp_nMA1_s);
								maLines_three = mergeArrays(maLines_three, kxProtocol.resp_nMA3_s);
								//volumes
								nCjss_s = mergeArrays(nCjss_s,kxProtocol.resp_nCjss_s);
								//technical
								nKTech1_s = mergeArrays(nKTech1_s, kxProtocol.resp_nTech1_s);
								nKTech2_s = mergeArrays(nKTech2_s, kxProtocol.resp_nTech2_s);
								nKTech3_s = mergeArrays(nKTech3_s, kxProtocol.resp_nTech3_s);
								// After a day-type merge only the history start date is saved, not
								// the time.
								CacheUtils.saveHistoryServerDate(nDate_s[0]);
							}
						} 

					} else if (KlineCacheUtil.getInstance().getKlineType(getCurrentKltype()) == 1) {
						if (nTime_s != null && nTime_s != kxProtocol.resp_dwTime_s ) {  //compares two memory addresses of arrays.
							// Here both arrays must be non-null and non-empty. When the last
							// stored date equals the last response date, the times decide between
							// replace, append and merge. A different last date always leads to a
							// merge.
							if (nDate_s[nDate_s.length - 1] == kxProtocol.resp_dwDate_s[kxProtocol.resp_dwDate_s.length - 1]) {
								//判断需要修改还是追加
								if (!compareLastValues(nTime_s, kxProtocol.resp_dwTime_s)) {
									// nDate_s is not touched here because its last value already
									// equals the response's last date.
									nTime_s = replaceLastValue(nTime_s,kxProtocol.resp_dwTime_s);
									nOpen_s = replaceLastValue(nOpen_s,kxProtocol.resp_nOpen_s);
									kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
									nZgcj_s = replaceLastValue(nZgcj_s,kxProtocol.resp_nZgcj_s);
									nZdcj_s = replaceLastValue(nZdcj_s,kxProtocol.resp_nZdcj_s);
									nClose_s = replaceLastValue(nClose_s,kxProtocol.resp_nClose_s);
									nYClose_s =  replaceLastValue(nYClose_s,kxProtocol.resp_nYClose_s);
									wCount = nTime_s.length;
									nZdf_s = replaceLastValue(nZdf_s, kxProtocol.resp_nZdf_s);
									nCjje_s = replaceLastValue(nCjje_s, kxProtocol.resp_nCjje_s);
									YClose_s = replaceLastValue(YClose_s, kxProtocol.resp_nYClose_s);
									//均线
									maLines_one = replaceLastValue(maLines_one, kxProtocol.resp_nMA1_s);
									maLines_two = replaceLastValue(maLines_two, kxProtocol.resp_nMA2_s);
									maLines_three = replaceLastValue(maLines_three, kxProtocol.resp_nMA3_s);
									//volumes
									nCjss_s = replaceLastValue(nCjss_s, kxProtocol.resp_nCjss_s);
									//technical
									nKTech1_s = replaceLastValue(nKTech1_s, kxProtocol.resp_nTech1_s);
									nKTech2_s = replaceLastValue(nKTech2_s, kxProtocol.resp_nTech2_s);
									nKTech3_s = replaceLastValue(nKTech3_s, kxProtocol.resp_nTech3_s);
								} else if (nTime_s[nTime_s.length - 1] < kxProtocol.resp_dwTime_s[kxProtocol.resp_dwTime_s.length - 1]) {
									//追加一条
									nDate_s = appendLastValue(nDate_s,kxProtocol.resp_dwDate_s);
									nTime_s = appendLastValue(nTime_s,kxProtocol.resp_dwTime_s);
									nOpen_s = appendLastValue(nOpen_s,kxProtocol.resp_nOpen_s);
									kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
									nZgcj_s = appendLastValue(nZgcj_s,kxProtocol.resp_nZgcj_s);
									nZdcj_s = appendLastValue(nZdcj_s,kxProtocol.resp_nZdcj_s);
									nClose_s = appendLastValue(nClose_s,kxProtocol.resp_nClose_s);
									nYClose_s =  appendLastValue(nYClose_s,kxProtocol.resp_nYClose_s);
									wCount = nTime_s.length;
									nZdf_s = appendLastValue(nZdf_s, kxProtocol.resp_nZdf_s);
									nCjje_s = appendLastValue(nCjje_s, kxProtocol.resp_nCjje_s);
									YClose_s = appendLastValue(YClose_s, kxProtocol.resp_nYClose_s);
									//均线
									maLines_two = appendLastValue(maLines_two, kxProtocol.resp_nMA2_s);							
									maLines_one = appendLastValue(maLines_one, kxProtocol.resp_nMA1_s);
									maLines_three = appendLastValue(maLines_three, kxProtocol.resp_nMA3_s);
									//volumes
									nCjss_s = appendLastValue(nCjss_s,kxProtocol.resp_nCjss_s);
									//technical
									nKTech1_s = appendLastValue(nKTech1_s, kxProtocol.resp_nTech1_s);
									nKTech2_s = appendLastValue(nKTech2_s, kxProtocol.resp_nTech2_s);
									nKTech3_s = appendLastValue(nKTech3_s, kxProtocol.resp_nTech3_s);
									CacheUtils.saveHistoryServerDate(nDate_s[0]);
									CacheUtils.saveHistoryServerTime(nTime_s[0]);
								} else { //改变为合并
									old_nDate_s = nDate_s;  //把之前的日期保存到old_nDate_s中
									nDate_s = mergeArrays(nDate_s, kxProtocol.resp_dwDate_s);
									nTime_s = mergeArrays(nTime_s,kxProtocol.resp_dwTime_s);
									nOpen_s = mergeArrays(nOpen_s,kxProtocol.resp_nOpen_s);
									kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
									nZgcj_s = mergeArrays(nZgcj_s,kxProtocol.resp_nZgcj_s);
									nZdcj_s = mergeArrays(nZdcj_s,kxProtocol.resp_nZdcj_s);
									nClose_s = mergeArrays(nClose_s,kxProtocol.resp_nClose_s);
									nYClose_s =  mergeArrays(nYClose_s,kxProtocol.resp_nYClose_s);
									wCount = nTime_s.length;
									nZdf_s = mergeArrays(nZdf_s, kxProtocol.resp_nZdf_s);
									nCjje_s = mergeArrays(nCjje_s, kxProtocol.resp_nCjje_s);
									YClose_s = mergeArrays(YClose_s, kxProtocol.resp_nYClose_s);
									//均线
									maLines_two = mergeArrays(maLines_two, kxProtocol.resp_nMA2_s);							
									maLines_one = mergeArrays(maLines_one, kxProtocol.resp_nMA1_s);
									maLines_three = mergeArrays(maLines_three, kxProtocol.resp_nMA3_s);
									//volumes
									nCjss_s = mergeArrays(nCjss_s,kxProtocol.resp_nCjss_s);
									//technical
									nKTech1_s = mergeArrays(nKTech1_s, kxProtocol.resp_nTech1_s);
									nKTech2_s = mergeArrays(nKTech2_s, kxProtocol.resp_nTech2_s);
									nKTech3_s = mergeArrays(nKTech3_s, kxProtocol.resp_nTech3_s);
									CacheUtils.saveHistoryServerDate(nDate_s[0]);
									CacheUtils.saveHistoryServerTime(nTime_s[0]);
								}
							} else {
								//改变为合并
								old_nDate_s = nDate_s;  //把之前的日期保存到old_nDate_s中
								nDate_s = mergeArrays(nDate_s, kxProtocol.resp_dwDate_s);
								nTime_s = mergeArrays(nTime_s,kxProtocol.resp_dwTime_s);
								nOpen_s = mergeArrays(nOpen_s,kxProtocol.resp_nOpen_s);
								kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
								nZgcj_s = mergeArrays(nZgcj_s,kxProtocol.resp_nZgcj_s);
								nZdcj_s = mergeArrays(nZdcj_s,kxProtocol.resp_nZdcj_s);
								nClose_s = mergeArrays(nClose_s,kxProtocol.resp_nClose_s);
								nYClose_s =  mergeArrays(nYClose_s,kxProtocol.resp_nYClose_s);
								wCount = nTime_s.length;
								nZdf_s = mergeArrays(nZdf_s, kxProtocol.resp_nZdf_s);
								nCjje_s = mergeArrays(nCjje_s, kxProtocol.resp_nCjje_s);
								YClose_s = mergeArrays(YClose_s, kxProtocol.resp_nYClose_s);
								//均线
								maLines_two = mergeArrays(maLines_two, kxProtocol.resp_nMA2_s);							
								maLines_one = mergeArrays(maLines_one, kxProtocol.resp_nMA1_s);
								maLines_three = mergeArrays(maLines_three, kxProtocol.resp_nMA3_s);
								//volumes
								nCjss_s = mergeArrays(nCjss_s,kxProtocol.resp_nCjss_s);
								//technical
								nKTech1_s = mergeArrays(nKTech1_s, kxProtocol.resp_nTech1_s);
								nKTech2_s = mergeArrays(nKTech2_s, kxProtocol.resp_nTech2_s);
								nKTech3_s = mergeArrays(nKTech3_s, kxProtocol.resp_nTech3_s);
								CacheUtils.saveHistoryServerDate(nDate_s[0]);
								CacheUtils.saveHistoryServerTime(nTime_s[0]);
							}
						}
					} 
				} else {
					//赋值
					this.nDate_s = kxProtocol.resp_dwDate_s;
					this.nTime_s = kxProtocol.resp_dwTime_s;
					this.nOpen_s = kxProtocol.resp_nOpen_s;
					this.kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
					this.nZgcj_s = kxProtocol.resp_nZgcj_s;
					this.nZdcj_s = kxProtocol.resp_nZdcj_s;
					this.nClose_s = kxProtocol.resp_nClose_s;
					this.nYClose_s =  kxProtocol.resp_nYClose_s;
					this.wCount = nTime_s.length;
					this.nZdf_s = kxProtocol.resp_nZdf_s;
					this.nCjje_s = kxProtocol.resp_nCjje_s;
					this.YClose_s = kxProtocol.resp_nYClose_s;
					//均线
					this.maLines_one = kxProtocol.resp_nMA1_s;
					this.maLines_two = kxProtocol.resp_nMA2_s;
					this.maLines_three = kxProtocol.resp_nMA3_s;

					this.nCjss_s = kxProtocol.resp_nCjss_s;
					this.nKTech1_s = kxProtocol.resp_nTech1_s;
					this.nKTech2_s = kxProtocol.resp_nTech2_s;
					this.nKTech3_s = kxProtocol.resp_nTech3_s;
				}
			}else{
				//赋值
				this.nDate_s = kxProtocol.resp_dwDate_s;
				this.nTime_s = kxProtocol.resp_dwTime_s;
				this.nOpen_s = kxProtocol.resp_nOpen_s;
				this.kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
				this.nZgcj_s = kxProtocol.resp_nZgcj_s;
				this.nZdcj_s = kxProtocol.resp_nZdcj_s;
				this.nClose_s = kxProtocol.resp_nClose_s;
				this.nYClose_s =  kxProtocol.resp_nYClose_s;
				this.wCount = nTime_s.length;
				this.nZdf_s = kxProtocol.resp_nZdf_s;
				this.nCjje_s = kxProtocol.resp_nCjje_s;
				this.YClose_s = kxProtocol.resp_nYClose_s;
				//均线
				this.maLines_one = kxProtocol.resp_nMA1_s;
				this.maLines_two = kxProtocol.resp_nMA2_s;
				this.maLines_three = kxProtocol.resp_nMA3_s;

				this.nCjss_s = kxProtocol.resp_nCjss_s;
				this.nKTech1_s = kxProtocol.resp_nTech1_s;
				this.nKTech2_s = kxProtocol.resp_nTech2_s;
				this.nKTech3_s = kxProtocol.resp_nTech3_s;
			}
		}

		
		// The buffer is sized by wCount, which is the length of nTime_s, not resp_wKXDataCount.
		mCursorPointX = new float[wCount];
		//按新的数据条数重建技术指标缓冲区
		nFloatTech1 = new float[nKTech1_s.length];
		nFloatTech2 = new float[nKTech1_s.length];
		nFloatTech3 = new float[nKTech1_s.length];
	}
	
	//替换最后一个值
	private int[] replaceLastValue(int[] arr, int[] newArr) {
		if (arr == null || newArr == null || newArr.length == 0)
			return arr;
		else 
			arr[arr.length - 1] = newArr[newArr.length - 1];
		return arr;

	}
	//追加最后一个值
	private int[] appendLastValue(int[] arr, int[] newArr) {
		int len = arr.length;
		int newLen = newArr.length;
		//数组扩容
		int[] newCopy = Arrays.copyOf(arr, len + 1);
		newCopy[newCopy.length - 1] = newArr[newLen - 1];
		return newCopy;
	}

}
