package kds.fennovik.android.phone.view;

import android.graphics.Rect;
import android.view.View;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;
import com.fennovik.commons.util.ArrayValues;

import custom.szkingdom2014.android.phone.R;

/**
 * K-line view that computes KDJ, OBV, VR, CR, Williams R, bands and MACD over parallel per-bar
 * price arrays.
 */
public class KLineView extends View {

    /**
     * Used as volume by OBV, VR and CR.
     */
    int[] nCjss_s;

    private boolean isSupportKLineViewHistory = Res.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history);

    Rect[] rects = new Rect[8];//所画的8个框
    private int
            kLineWidth = 8,
    lineGap = 2;
    int off = 0;
    private int startIndex = 0;//剩余数据的最近k线起始序号
    private int mEndIndex = 0;
    private int[] nZgcj_s = null;    //最高价数组
    private int[] nZdcj_s = null;        //最低价数组
    private int[] nClose_s = null;    //收盘价数组
    private int wCount = 0;
    private boolean m_needPaintCursor = false;
    KFloat OBV;

    KFloat P1;
    KFloat P2;
    KFloat YM;

    KFloat UVS;
    KFloat DVS;
    KFloat PVS;
    KFloat dH;
    KFloat dL;
    KFloat dR;
    KFloat min;

    KFloat fK;
    KFloat fD;
    KFloat fJ;

    /**
     * MACD指标线(点数组):每5个一组，格式为[颜色,x1,y1,x2,y2,...]
     */
    private int[] MACDLines;

    KFloat CR;
    KFloat fEMA12 = new KFloat();
    KFloat fEMA26 = new KFloat();
    KFloat fDIF = new KFloat();
    KFloat fDEA = new KFloat();

    int[] element = new int[4];

    float[] fElement;


/**
 * Rounds to d.nDigit decimals; 3.14159 with 2 digits gives 3.14.
 */
public static float roundToDigit(float value, KFloat d) {
	double scale = Math.pow(10,d.nDigit);
	if (scale ==0)
				return (float) Math.floor(value);
	return (float) (Math.round(value*scale)/scale);
}
	KFloat VR;
	/**指标数组_1*/
	private float[] nFloatTech1;
	/**指标数组_2*/
	private float[] nFloatTech2;
	/**指标数组_3*/
	private float[] nFloatTech3;
	  /**指标最大值*/
	public KFloat m_maxTech;

    float maxValue;
    float minValue;
    KFloat MA;


	int [] calcKdj (int startIndex, int endIndex, int top, int bottom) {

		// K, D and J restart from 5000 at 2 digits on every call, so a later startIndex does not
		// continue earlier values.
		fK.init(5000, 2,0);
		fD.init(5000, 2,0);
		fJ.init(5000, 2,0);

		for (int index = startIndex; index <= endIndex; ++index) {
			  // 在开始计算时，需要逆推k ,d值。
			if (index == startIndex) {
				KFloat kFloatK = new KFloat(1,0,0);		//默认参数
				KFloat kFloatD = new KFloat(1,0,0);		//默认参数
				KFloat kFloat = new KFloat(1,3,0);
				for (int i = index;i>0 ; --i)
			    {
			        KFloatUtils.mul(kFloatK,2);
			        KFloatUtils.div(kFloatK,4);
			        KFloatUtils.mul(kFloatD,2);
			        KFloatUtils.div(kFloatD,4);

			        if (KFloatUtils.compare(kFloatK,kFloat)==-1 && KFloatUtils.compare(kFloatD,kFloat)==-1)
			        {
			            break;
			        }
			    }
			}
			int rsv = calcRsv(index);
		    // calcRsv returns -10000 when there is no window, as at index 0. K, D and J then keep
		    // their previous values but are still passed on.
		    if (rsv > -10000) {
			    // K = 2/3 K + RSV/3, D = 2/3 D + K/3, J = 3K - 2D, with D using the new K.
			    KFloatUtils.mul(fK,2);
			    KFloatUtils.div(fK,3);
			    startKFloat.init(rsv);
			    KFloatUtils.div(startKFloat,3);
			    KFloatUtils.add(fK,startKFloat);

			    KFloatUtils.mul(fD,2);
			    KFloatUtils.div(fD,3);
			    startKFloat.init( fK.nValue, fK.nDigit, fK.nUnit);
			    KFloatUtils.div(startKFloat,3);
			    KFloatUtils.add(fD,startKFloat);

			    fJ.init(fK.nValue*3, fK.nDigit, fK.nUnit);
			    startKFloat.init(fD.nValue*2, fD.nDigit, fD.nUnit);
			    KFloatUtils.sub(fJ,startKFloat);
		    }

			updateTechRange(fK.float2int(), fD.float2int(), fJ.float2int(), index,top, bottom);
		}
		// Always returns null; the values go out through updateTechRange.
		return null;
  }

	/**
	 * Shared scratch values, overwritten by calcRsv, calcVolumeRatio, calcWilliamsR and the MACD
	 * helpers, so nothing in them survives a call.
	 */
	private KFloat startKFloat=new KFloat();
	private KFloat endKFloat=new KFloat();

	int calcRsv(int index) {
		KFloat kFloat;
		int top = 0;
		int bot = 0;
		int nRet = 0;

		startKFloat.init(100,0,0);
		kFloat = startKFloat;
		kFloat.float2int();
		KFloat dmin = new KFloat();
		int N=9;

		// RSV = (close - lowest low) * 100 / (highest high - lowest low) over the last N bars. For
		// example, high 12, low 8 and close 11 give 75. A range below 1 yields 100.
		if (index >= N) {
		      int count = 0;
		      for (int i = index; i > 0; --i) {
		        if (index == i) {
		          top = nZgcj_s[i];
		          bot = nZdcj_s[i];
		        }
		        if (top < nZgcj_s[i])
		          top = nZgcj_s[i];
		        if (bot > nZdcj_s[i])
		          bot = nZdcj_s[i];
		        count++;
		        if (count == N) {
		          if (top - bot < 1) {
		            startKFloat.init(100,0,0);
		            nRet = startKFloat.float2int();
		            return nRet;
		          }
		          startKFloat.init(nClose_s[index]);
		          endKFloat.init(bot);
		          KFloatUtils.sub(startKFloat , endKFloat);
		          KFloatUtils.mul(startKFloat,100);

		          endKFloat.init(top);
		          dmin.init(bot);
		          KFloatUtils.sub(endKFloat,dmin);
		          KFloatUtils.div(startKFloat,endKFloat);
		          nRet = startKFloat.float2int();
		          return nRet;
		        }

		      }
		      return -10000;
		    }
		 else if (index == 0) {
				 return -10000;
		    }

		      // With fewer than N bars the window covers indices 1 to index; bar 0 never enters
		      // it.
		      for (int i = index; i > 0; --i) {
		        if (index == i) {
		          top = nZgcj_s[i];
		          bot = nZdcj_s[i];
		        }
		        if (top < nZgcj_s[i])
		          top = nZgcj_s[i];
		        if (bot > nZdcj_s[i])
		          bot = nZdcj_s[i];
		      }
			if (top - bot < 1) {
	            startKFloat.init(100,0,0);
	            kFloat = startKFloat;
	            nRet = kFloat.float2int();
				return nRet;
			} else {
				startKFloat.init(nClose_s[index]);
		          endKFloat.init(bot);
		          KFloatUtils.sub(startKFloat , endKFloat);
		          KFloatUtils.mul(startKFloat,100);

		          endKFloat.init(top);
		          dmin.init(bot);
		          KFloatUtils.sub(endKFloat,dmin);
		          KFloatUtils.div(startKFloat,endKFloat);
		          nRet = startKFloat.float2int();
			}
			return nRet;
		  }

	/* 计算obv指标，强弱指标*/
	public int calcObv(int tpLine) {
		int[] close = nClose_s;
		int[] volume = nCjss_s;

		KFloat kFloat = new KFloat();
		if (OBV == null) {
			OBV = new KFloat();
		}

		// A full rebuild from bar 0 runs only when tpLine equals startIndex. Otherwise OBV moves
		// from its previous value, so later bars must follow in ascending order. Equal closes
		// leave OBV unchanged.
		if (startIndex == tpLine) {
			for (int i = 0; i <= tpLine; ++i) {
				if (i == 0) {
					OBV.init(ArrayValues.valueAt(volume, i, 0));
					continue;
				}
				if (ArrayValues.valueAt( close, i, 0) > ArrayValues.valueAt(close, i - 1, 0)) {
					kFloat.init(ArrayValues.valueAt( volume, i, 0));
					KFloatUtils.add(OBV,kFloat);
				} else if (ArrayValues.valueAt(close, i , 0) < ArrayValues.valueAt(close,
						i - 1, 0)) {
					kFloat.init(ArrayValues.valueAt(volume, i , 0));
					KFloatUtils.sub(OBV,kFloat);
				}
			}
		} else {
			if (tpLine == 0) {
				OBV.init(ArrayValues.valueAt(volume, tpLine , 0));
			} else {
				if (ArrayValues.valueAt(close, tpLine, 0) > ArrayValues.valueAt(close, tpLine - 1, 0)) {
					kFloat.init(ArrayValues.valueAt(volume, tpLine, 0));
					KFloatUtils.add(OBV,kFloat);
				} else if ( ArrayValues.valueAt(close, tpLine, 0) < ArrayValues.valueAt(close, tpLine - 1, 0)) {
					kFloat.init(ArrayValues.valueAt(volume, tpLine , 0));
					KFloatUtils.sub(OBV,kFloat);
				}
			}
		}
		return OBV.float2int();
	}

	// 计算vr
	public int calcVolumeRatio( int N, int tpLine) {
		int[] close = nClose_s;
		int[] volume = nCjss_s;
		KFloat kFloat = null;
		KFloat maybeNum = new KFloat();

		if (VR == null) {
			VR = new KFloat();
			UVS = new KFloat();
			DVS = new KFloat();
			PVS = new KFloat();
		}

		// Below N bars the sums grow by one bar per call, so calls must come once per tpLine in
		// ascending order from 0. From N on, the window is rebuilt.
		if (tpLine < N) {
			startKFloat.init(ArrayValues.valueAt(volume, tpLine, 0));
			if (tpLine == 0) { // tpLine为0时计入平盘
				kFloat = PVS; // flat days
				KFloatUtils.add(kFloat,startKFloat);
			} else if (ArrayValues.valueAt(close, tpLine, 0) > ArrayValues.valueAt(close, tpLine - 1, 0)) { // rising
				kFloat = UVS; // rising days
				KFloatUtils.add(kFloat,startKFloat);
			} else if (ArrayValues.valueAt(close, tpLine, 0) < ArrayValues.valueAt(close, tpLine
					- 1, 0)) { // falling
				kFloat = DVS; // falling days
				KFloatUtils.add(kFloat,startKFloat);
			} else {
				kFloat = PVS; // flat days
				KFloatUtils.add(kFloat,startKFloat);
			}
		} else {
			UVS.init(0);
			DVS.init(0);
			PVS.init(0);
			for (int i = tpLine; i >= (tpLine - N + 1); --i) {
				startKFloat.init(ArrayValues.valueAt(volume, i, 0));
				if (ArrayValues.valueAt(close, i, 0) > ArrayValues.valueAt(close, i - 1, 0)) {
					kFloat = UVS;
					KFloatUtils.add(kFloat,startKFloat);
				} else if ( ArrayValues.valueAt(close,i,0) < ArrayValues.valueAt(close, i - 1, 0)) {
					kFloat = DVS;
					KFloatUtils.add(kFloat,startKFloat);
				} else {
					kFloat = PVS;
					KFloatUtils.add(kFloat,startKFloat);
				}
			}
		}

		endKFloat.init(1, 4, 0);
		// This guard reads startKFloat, which still holds the last volume loaded above, not a sum.
		// When it fails, VR keeps its previous value.
		if (KFloatUtils.compare(startKFloat,endKFloat)>0) {
			// VR = (UVS + PVS/2) * 100 / (DVS + PVS/2). For example, 300, 100 and 200 give 400 *
			// 100 / 200 = 200.
			VR.init(UVS.nValue, UVS.nDigit, UVS.nUnit);
			startKFloat.init(PVS.nValue,PVS.nDigit, PVS.nUnit);
			KFloatUtils.div(startKFloat,2);
			  KFloatUtils.add(VR,startKFloat);
			  KFloatUtils.mul(VR,100);
			  maybeNum.init(DVS.nValue,
			                DVS.nDigit, DVS.nUnit);
			  KFloatUtils.add(maybeNum,startKFloat);
			  KFloatUtils.div(VR,maybeNum);
		}

		return VR.float2int();
	}

	  // 计算CR指标
	  public int calcCr(int tpLine, int n) {
		  int[] low = nZdcj_s;
		  int[] high = nZgcj_s;
		  int[] mFloat = nClose_s;
		  int[] volume = nCjss_s;
	    KFloat maybeNum = new KFloat();

	    if (P1 == null) {
	      P1 = new KFloat();
	      P2 = new KFloat();
	      YM = new KFloat();
	      CR = new KFloat();
	    }

	    P1.init(0);
	    P2.init(0);
	    for (int i = tpLine, count = 0; i >= 0; --i) {
	      int idx = i;
	      // YM is the midpoint of the previous bar's high and low; bar 0 uses its own.
	      if (i > 0) idx -= 1;
		 YM.init(0);
	      maybeNum.init(high[idx]);
	      KFloatUtils.add(YM,maybeNum);
	      maybeNum.init(low[idx]);
	      KFloatUtils.add(YM,maybeNum);
	      KFloatUtils.div(YM,2);
	      maybeNum.init(high[i]);
	      KFloatUtils.sub(maybeNum,YM);
	      // Negative parts are clamped to 0, so P1 and P2 only grow.
	      maybeNum.nValue = maybeNum.nValue > 0 ? maybeNum.nValue : 0;
	      KFloatUtils.add(P1,maybeNum);
	      maybeNum.init(low[i]);
	      KFloatUtils.sub(YM,maybeNum);
	      YM.nValue = YM.nValue > 0 ? YM.nValue : 0;
	      KFloatUtils.add(P2,YM);

	      ++count;
	      if (count >= n) {
	        break;
	      }
	    }

	    if (P2.nValue > 0) {
	      // From here CR and P1 are one object, so the next call's P1.init(0) also clears CR. When
	      // P2 is not positive, CR keeps whatever it held.
	      CR = P1;
	      KFloatUtils.mul(CR,100);
	      KFloatUtils.div(CR,P2);
	    }
	    return CR.float2int();
	  }

		// 计算R线
		int calcWilliamsR( int tpLine, int n) {
			int nRet = 0;

			int[] low = nZdcj_s;
			int[] high = nZgcj_s;
			int[] mFloat = nClose_s;

			if (dH == null) {
				dH = new KFloat();
				dL = new KFloat();
				dR = new KFloat();
				min = new KFloat(1, 4,0);
			}
			KFloat maybeNum = new KFloat();

			dH.init(0);
			dL.init(0);
			dR.init(0);
			for (int i = tpLine, count = 0; i >= 0; --i) {
				if (tpLine == i) {
					dH.init(high[i]);
					dL.init(low[i]);
				}
				maybeNum.init(high[i]);
				if (KFloatUtils.compare(maybeNum,dH)>0) {
					dH.init(high[i]);
				}
				maybeNum.init(low[i]);
				if ( KFloatUtils.compare(maybeNum,dL) < 0) {
					dL.init(low[i]);
				}
				++count;
				// Stops after n bars or at bar 0, so early bars use a shorter window. R = (highest
				// - close) * 100 / (highest - lowest); 12, 8 and close 11 give 25. A range below
				// min gives 100.
				if (count == n || i == 0) {
					startKFloat.init(dH.nValue,
								  dH.nDigit, dH.nUnit);
					endKFloat.init(dL.nValue, dL.nDigit,
								  dL.nUnit);
					KFloatUtils.sub(startKFloat ,endKFloat);
					if ( KFloatUtils.compare( startKFloat , min) < 0) {
						dR.init(100);
					} else {
						dR.init(dH.nValue,
									 dH.nDigit, dH.nUnit);
						maybeNum.init(mFloat[tpLine]);
						KFloatUtils.sub(  dR , maybeNum);
						KFloatUtils.mul(dR,100);
						KFloatUtils.div(dR,startKFloat);
					}
					nRet = dR.float2int();
					break;
				}
			}
			return nRet;
		}

		/**
		 * 计算技术线(均线及上下轨)
		 *
		 * @param nFloat
		 *            技术指标
		 * @param N
		 *            参数n
		 * @param K
		 *            参数k
		 * @param top
		 *            技术指标顶线
		 * @param bottom
		 *            技术指标底线
		 * @param startIndex
		 *            起始序号
		 * @param pNum
		 *            结束序号
		 */
		private void drawKdjLines(int[] nFloat, int N, int K, int top,
				int bottom, int startIndex, int pNum) {
			int i;
			for (i = startIndex; i <= pNum; i++) {
				  // Bars before N - 1 have no full window and report 0 for all three lines.
				  if (i < N - 1) {
					updateTechRange(0,0,0,i, top, bottom);
				  } else {
					  int md = calcMa(nFloat,i,N);
					  int sd = calcStdDev(nFloat, i, N);
					  KFloat y = new KFloat();
					  y.init(md);
					  KFloat x2 = new KFloat();
					  x2.init(sd);
					  KFloat lower = new KFloat();
					  KFloat x1 = new KFloat();
					  KFloatUtils.mul(x2,K);
					  // Upper = mid + K * sd and lower = mid - K * sd. For example, mid 10, sd 0.5
					  // and K 2 give 11 and 9.
					  KFloatUtils.add(x1,y,x2);
					  KFloatUtils.sub(lower,y,x2);
					  updateTechRange(md, x1.float2int(), lower.float2int(), i, top, bottom);
				  }
			}
		}

		/**
		 * Averages the last nBand values ending at endIndex. Near the start it divides by the bars
		 * found, so endIndex 2 with nBand 5 averages 3 values. A null array yields 0.
		 */
		public  int calcMa(int[] nFloat, int endIndex, int nBand) {
			int count = 0, md;
			KFloat res = new KFloat();
			if (nFloat!=null) {
				if (MA==null) {
					MA = new KFloat();
				}
				MA.init(0);
				for (int i = endIndex; i >= 0; --i) {
					KFloatUtils.add(MA,res.init(nFloat[i]),MA);

					++count;
					if (count == nBand || i == 0) {
						KFloatUtils.div(MA,i == 0 ? count : nBand );
						break;
					}
				}
				md = MA.float2int();
			} else {
				md = count;
			}
			return md;
		}

		    /**
		     * Returns 0 when nIdx is outside 0..wCount-1 or fewer than nBand bars exist. Divides
		     * by nBand - 1, so nBand must be at least 2. The root is kept at 2 digits.
		     */
		    private int calcStdDev( int[] nFloat, int nIdx,
		        int nBand) {
		      int sd = 0, count = 0;

		      if (nIdx >= 0 && nIdx < wCount) {
		        if (nBand <= nIdx + 1) {
		          int md = calcMa( nFloat, nIdx, nBand);
		          KFloat res = new KFloat();
		          res.init(md);
		          KFloat stdDev = new KFloat(0);
		          for (int i = nIdx; i >= 0; --i) {
		            KFloat maybeNum = new KFloat(nFloat[i]);
		            KFloatUtils.sub(maybeNum, res);
		            KFloatUtils.mul(maybeNum,maybeNum);
		            KFloatUtils.add(stdDev, maybeNum);
		            ++count;
		            if (count == nBand) {
		              // 转为4位小数后再求方差
		              stdDev = new KFloat( stdDev.nValue * (int)Math.pow(10, 4- stdDev.nDigit)   , 4, stdDev.nUnit);
		              KFloatUtils.div(stdDev, nBand - 1);
		              break;
		            }
		          }

		          double maybeNum = Math.sqrt(stdDev.toFloat());
		          new KFloat();
		          int unit=KFloat.getUnit( maybeNum);

		          sd = new KFloat().toNFloat(maybeNum, 2, unit);

		        }
		      }
		      return sd;
		    }

	/**
	 * 计算MACD
	 */
	private void computeMacd(int technicalIndex) {
		  	// Bars that fit the MACD area: width 602 with 8 + 2 per bar gives 60.
		  	int kLineCount = (rects[5].width() - 2  ) / (kLineWidth + lineGap);
	// 从startIndex到mEndIndex用K线公式计算MACD值
	for (int i = startIndex; i <= mEndIndex; i++) {// 从头计算到当前时间
		// The first bar seeds both EMAs with its close, so DIF and DEA start at 0.
		if (i == 0) {
			fEMA12.init(nClose_s[0]);
			fEMA26.init(nClose_s[0]);
			fDIF. singleSub(fEMA12,fEMA26);
			fDEA.init( fDIF.nValue, fDIF.nDigit, fDIF.nUnit);
			fElement=initMacdElement(nClose_s[0],nClose_s[0],fDIF.float2int(),fDEA.float2int(),0);
			m_maxTech.init(element[2]);
		} else {
			// Later bars build on fElement from the previous bar, so starting above 0 needs
			// fElement already filled for startIndex - 1.
			fElement=nextMacdElement(fElement[0],fElement[1],fElement[2],fElement[3],i);
		}

		// Histogram value is 2 * (DIF - DEA).
		setTechValue(fElement[2], fElement[3], (2 * (fElement[2] - fElement[3])), i);

	            // Rebuilt on every bar; only the result after the last bar is kept.
	            MACDLines = calcPointPositions(nFloatTech3, maxValue, minValue,
	  	                  startIndex, kLineCount, rects[5]);
	}

	}

	// 设置指定位置上的技术线各点值，并更新最大最小值
	private void setTechValue(float res, float resp,float res1, int pos) {
	    nFloatTech1[pos] = res;
	    nFloatTech2[pos] = resp;
	    nFloatTech3[pos] = res1;

	    maxValue = (res > maxValue) ? res : maxValue; // 最大值的比较
	    minValue = (res < minValue) ? res : minValue;

	    maxValue = (resp > maxValue) ? resp : maxValue; // 最大值的比较
	    minValue = (resp < minValue) ? resp : minValue;

	    maxValue = (res1 > maxValue) ? res1 : maxValue; // 最大值的比较
	    minValue = (res1 < minValue) ? res1 : minValue;

	}

	/**
	 * 计算技术线指标点(点数组): 这里是MACD的
	 *
	 * @param values
	 *            MACD指标数组
	 * @param maxValue
	 *            计算技术指标线所需最大值
	 * @param minValue
	 *            计算技术指标线所需最小值
	 * @return 指标点数组，每5个一组，格式为[颜色,x1,y1,x2,y2,...];
	 */
	private int[] calcPointPositions(float[] values, float maxValue,
			  float minValue,int startIndex,int dstCount,Rect rect) {

		int total = values.length;

		float difference = maxValue - minValue;
		// Equal extremes would divide by zero, so no points are produced.
		if (difference == 0) {
			return new int[0];
		}
		int kLineWidthInt = rect.width() * 1000 / dstCount;
		int kLineWidth = rect.width() / dstCount;
		int startX = 0;
		int bottom = rect.bottom;
		// Zero axis: with bottom 500, height 100, min -2 and max 2 it lands at 450. A value of 1
		// then ends at 425.
		float zeroY = bottom
				+ rect.height() * minValue / difference;// 零轴位置

		// Five ints per bar, indexed by i - startIndex, so the startIndex argument must match
		// this.startIndex used by the loop. Bars not reached stay 0.
		int[] results = new int[(total - startIndex) * 5];

		for (int i = mEndIndex; i >= this.startIndex; --i) {
			// Stops once the previous bar fell past the left edge or beyond the right edge.
			if (startX > 0 && startX < rect.left + kLineWidth || startX > rect.right - kLineWidth)
				break;
			startX = rect.right - (mEndIndex - i + 1) * kLineWidth;
			// With fewer bars than defaultKlineCount, this shift makes startX equal rect.left + i
			// * kLineWidth, so bars run from the left edge. For example, left 0, width 10 and i 3
			// give 30.
			if (wCount < defaultKlineCount) {
				startX -= rect.width() - (mEndIndex + 1) * kLineWidth;
			}
			float endY = bottom - (values[i] - minValue)* rect.height() / difference;
			// Keeps the bar at least one pixel inside the area.
			if (endY > bottom) {
				endY = bottom - 1;// 不低于区域底部
			}
			if (startX > rect.right)
				continue;//只画显示范围内的MACD
			// Red above zero, cyan otherwise, as ARGB.
			results[(i - startIndex) * 5] = values[i] > 0 ? 0xFFFF0000 : 0xFF00FFFF;
			// At the history start without a cursor, bars shift right by half of off.
			if(isSupportKLineViewHistory&&this.startIndex==0&&!m_needPaintCursor){
				results[(i - startIndex) * 5 + 1] = off/2+startX+kLineWidth / 2;
				results[(i - startIndex) * 5 + 3] = off/2+startX+kLineWidth / 2;
			}else{
				results[(i - startIndex) * 5 + 1] = kLineWidth / 2+startX;
				results[(i - startIndex) * 5 + 3] = kLineWidth / 2+startX;
			}
			results[(i - startIndex) * 5 + 2] = (int) zeroY;
			results[(i - startIndex) * 5 + 4] = (int) endY;
		}
		return results;
	}




	float[] initMacdElement(int lastEma12,int lastEma26,int lastDif,int lastDea,int pos){
		float[] techivalIndexValue =null;
			if (nClose_s != null &&  pos < nClose_s.length) {
				float lastEma1212 = startKFloat.init(lastEma12).toFloat();
				float lastEma2626 = startKFloat.init(lastEma26).toFloat();
				float lastDifDif = startKFloat.init(lastDif).toFloat();
				float lastDeaDea = startKFloat.init(lastDea).toFloat();
				if (pos == 0) {
						 techivalIndexValue =new float[] {lastEma1212,lastEma2626,lastDifDif,lastDeaDea};
				} else {
					 float ema12 = ((float) (lastEma1212 * (12 - 1) / (12 + 1) + startKFloat.init(nClose_s[pos]).toFloat() * 2 / (12 + 1)));

					 float ema26 = ((float) (lastEma2626 * (26 - 1) / (26 + 1) + startKFloat.init(nClose_s[pos]).toFloat()  * 2 / (26 + 1)));
					float dif = ema12 - ema26;

					// fElement must already exist; the result overwrites it in place and the same
					// array is returned.
					fElement[0]=ema12;
					fElement[1]=ema26;
					fElement[2]=dif;
					fElement[3]=(((float) (lastDeaDea * (9 - 1) / (9 + 1)+ dif * 2 / (9 + 1))));
					techivalIndexValue=fElement;
				}
			}
		return techivalIndexValue;
	}
	float[] nextMacdElement(float lastEma1212,float lastEma2626,float lastDifDif,float lastDeaDea,int pos){
		float[] techivalIndexValue =null;
			if (nClose_s != null &&  pos < nClose_s.length) {
					if (pos == 0) {
						 techivalIndexValue =new float[] {lastEma1212,lastEma2626,lastDifDif,lastDeaDea};
				} else {
					// EMA12 = prev * 11/13 + close * 2/13, so prev 10 and close 13 give about
					// 10.46. EMA26 uses 25/27 and 2/27; DEA uses 8/10 and 2/10 on DIF.
					float ema12 = ((float) (lastEma1212 * (12 - 1) / (12 + 1) + startKFloat.init(nClose_s[pos]).toFloat() * 2 / (12 + 1)));

					float ema26 = ((float) (lastEma2626 * (26 - 1) / (26 + 1) + startKFloat.init(nClose_s[pos]).toFloat()  * 2 / (26 + 1)));
					float dif = ema12 - ema26;

					fElement[0]=ema12;
					fElement[1]=ema26;
					fElement[2]=dif;
					fElement[3]=(((float) (lastDeaDea * (9 - 1) / (9 + 1)+ dif * 2 / (9 + 1))));
					techivalIndexValue=fElement;
				}
			}
		return techivalIndexValue;
	}
	  /**
	   * Below this many bars, MACD bars are laid out from the left edge.
	   */
	  private int defaultKlineCount = 65;


		public interface KlineTypeListener {

			void onKlineTypeChanged(short kLineType);
		}


}
