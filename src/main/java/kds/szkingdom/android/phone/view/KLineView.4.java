package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.utils.KlineUtils;
import com.fennovik.android.phone.view.KLineTheme;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;
import com.fennovik.commons.log.Logger2;

import custom.szkingdom2014.android.phone.R;
import kds.szkingdom.commons.android.theme.SkinManager;

public class KLineView extends View {
    public static int colorFlat = SkinManager.getColor("HqPColor", KLineTheme.colorFlat);
    public static int colorRise = SkinManager.getColor("HqZColor", KLineTheme.colorRise);
    public static int colorFall = SkinManager.getColor("HqDColor", KLineTheme.colorFall);
    private static final int WIDE_CROSSLINE = KLineTheme.theme_kline_wide_crossline;
    /**
     * The indices match the cycle buttons: 0 day, 1 week, 2 month, 3 five minutes, 4 fifteen
     * minutes, 5 thirty minutes, 6 sixty minutes. The default klineType uses index 4.
     */
    public static short[] klTypes = {513, 769, 1025, 257, 259, 262, 268};
    private int[] MACDLines;
    Rect dayRect;
    private float downX;
    Rect fiveminutesRect;
    Rect halfanhourRect;
    Rect hourRect;
    Rect klineRect;
    private HQKXProtocol kxProtocol;
    private Runnable left;
    private Handler mInfoHandler;
    private OnEventClickListener mOnEventClickListener;
    private KFloat maxVol;
    Rect monthRect;
    private float moveX;
    int[] nCjss_s;
    private KFloat nKTech1;
    private int[] nKTech1_s;
    private KFloat nKTech2;
    private int[] nKTech2_s;
    private KFloat nKTech3;
    private int[] nKTech3_s;
    private int[] nKTech4_s;
    private int[] nKTech5_s;
    private KlineTypeListener onKlineTypeChangeListener;
    Rect quarterRect;
    private Runnable right;
    private Path[] techPaths;
    Rect weekRect;
    private boolean isFQType = false;
    private boolean isSupportKLineViewHistory = Res.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history);
    /**
     * Slot 2 is the kline area, slot 5 is the tech area (tapping it cycles the tech) and slot 7
     * opens settings.
     */
    Rect[] rects = new Rect[8];
    private KFloat startKFloat = new KFloat();
    private short klineType = KLineView.klTypes[4];
    private short klineNumber = 146;
    private boolean changTech = false;
    /**
     * currentTechIndex indexes this table, and the value it yields selects the tech. Value 8 gets
     * special start handling in updateTechRange.
     */
    final int[] kTechIndex = {0, 1, 2, 3, 5, 6, 4, 7, 8, 9};
    private int currentTechIndex = 0;
    private int mOrientation = 0;
    private int defaultKlineCount = 65;
    private int kLineWidth = 8;
    private int lineGap = 2;
    private OnOffsetChangeListener mOnOffsetChangeListenerList = null;
    int off = 0;
    private int startIndex = 0;
    private int mEndIndex = 0;
    private int[] nTime_s = null;
    private int[] YClose_s = null;
    private int[] nOpen_s = null;
    private int[] nClose_s = null;
    private int wCount = 0;
    private boolean m_needPaintCursor = false;
    private Handler handler = new Handler();
    boolean firstClickFlag = true;
    /**
     * A delayed message reopens double-tap detection 300 ms after the first press.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            KLineView.this.firstClickFlag = true;
        }
    };
    private boolean towPointerFlag = false;
    private KFloat maxVolTech = null;
    private KFloat minVolTech = null;
    private short m_TethType = 1;
    public KFloat m_maxTech;
    public KFloat m_minTech;
    private boolean zoomFlag;
    boolean isTwoPoint;
    private Context context;
    private int version;
    private GestureDetector mGestureDetector;
    private KLineSurfaceView mMySurfaceView;
    private Paint techPaint;

    /**
     * K线类型改变监听器
     */
    public interface KlineTypeListener {
        void onKlineTypeChanged(short klineType);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The string SDK field is parsed on every touch event.
        version = Integer.valueOf(Build.VERSION.SDK);
        // The surface view sees the event first, and the gesture detector only sees it if the
        // surface view did not consume it. A consumed event skips all tap, swipe and cycle
        // handling below and hides the cursor.
        if (version >= 7 && kxProtocol != null && mMySurfaceView != null && mGestureDetector != null
                && (mMySurfaceView.onTouchEvent(event) || mGestureDetector.onTouchEvent(event))) {
            towPointerFlag = true;// 代表双点触屏
            if (m_needPaintCursor) {
                m_needPaintCursor = false;
                this.invalidate();
            }
        }
        else {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                zoomFlag = false;
                isTwoPoint = false;
            }

            if (!zoomFlag) {
                float mx = event.getX();
                float my = event.getY();
                // Touches are swallowed until rects 0 to 5 are laid out. rects[7] is null-checked
                // separately where it is used.
                if (rects[0] == null || rects[1] == null || rects[2] == null || rects[3] == null || rects[4] == null || rects[5] == null) {
                    return true;
                }
                if (mOrientation != 0) {
                    int visibleCount;
                    // With no more bars than the default count, the hit area shrinks to the
                    // occupied slots from the left edge. For example, a 650 px area, a slot of 8+2
                    // px and mEndIndex 39 gives 40 visible bars, offset 250 and a 400 px wide
                    // klineRect.
                    if (wCount <= defaultKlineCount) {
                        int width = kLineWidth + lineGap;
                        visibleCount = mEndIndex + 1;
                        int offset = rects[2].width() - visibleCount * width;
                        klineRect = new Rect(rects[2].left, rects[2].top, rects[2].right - offset, rects[2].bottom);
                    }
                    else {
                        klineRect = rects[2];
                        // Integer division drops a partial slot, so 655 px with 10 px slots gives
                        // 65 visible bars.
                        visibleCount = rects[2].width() / (kLineWidth + lineGap);
                    }
                    handleCursorTouch(event, klineRect, visibleCount);
                    handleScrollTouch(event, rects[2]);
                }
                if (mOrientation == 0) {
                    onClickKlineAreaEvent(event, rects[2]);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        // 双击：300毫秒之内两次点击
                        if (firstClickFlag) {
                            firstClickFlag = false;
                            mHandler.removeMessages(0);
                            mHandler.sendEmptyMessageDelayed(0, 300);
                        }
                        else {
                            if (mOnEventClickListener != null) {
                                mOnEventClickListener.onPrevClick(KLineView.this);
                            }
                        }
                        // The hit tests run in this order and only the first match acts. The tech
                        // area wins over every cycle button.
                        if (rects[5] != null && rects[5].contains((int) mx, (int) my)) {
                            changTech = true;
                            if (changTech) {
                                // The index wraps to 0 after the last kTechIndex entry, so 9
                                // becomes 0. The new value is stored through KlineUtils before the
                                // info handler is told.
                                currentTechIndex = (currentTechIndex + 1);
                                if (currentTechIndex >= kTechIndex.length) {
                                    currentTechIndex = 0;
                                }
                                KlineUtils.setKlineTechIndex(currentTechIndex);
                            }
                            // info 信息更新
                            if (mInfoHandler != null) {
                                Message msg = Message.obtain();
                                // Message what 2 carries the new tech index in arg1 for the info
                                // panel.
                                msg.what = 2;
                                msg.arg1 = currentTechIndex;
                                mInfoHandler.sendMessage(msg);
                            }
                            invalidate();
                        } else if (dayRect != null && dayRect.contains((int) mx, (int) my)) {
                            m_needPaintCursor = false;
                            // The listener inside setKlineTypeAndNumber runs before
                            // KlineUtils.setCycleType and setKlineType are called. Every cycle
                            // button requests 146 bars.
                            setKlineTypeAndNumber(klTypes[0], (short) 146);
                            KlineUtils.setCycleType(0);// 日线类型
                            KlineUtils.setKlineType(klTypes[0]);// 日线类型
                            invalidate();

                        } else if (weekRect != null && weekRect.contains((int) mx, (int) my)) {
                            m_needPaintCursor = false;
                            setKlineTypeAndNumber(klTypes[1], (short) 146);
                            KlineUtils.setCycleType(1);// 周线类型
                            KlineUtils.setKlineType(klTypes[1]);
                            invalidate();
                        } else if (monthRect != null && monthRect.contains((int) mx, (int) my)) {
                            m_needPaintCursor = false;
                            setKlineTypeAndNumber(klTypes[2], (short) 146);
                            KlineUtils.setCycleType(2);// 月线类型
                            KlineUtils.setKlineType(klTypes[2]);
                            invalidate();
                        } else if (fiveminutesRect != null && fiveminutesRect.contains((int) mx, (int) my)) {
                            m_needPaintCursor = false;
                            setKlineTypeAndNumber(klTypes[3], (short) 146);
                            KlineUtils.setCycleType(3);// 五分钟类型
                            KlineUtils.setKlineType(klTypes[3]);
                            invalidate();
                        } else if (quarterRect != null && quarterRect.contains((int) mx, (int) my)) {
                            m_needPaintCursor = false;
                            setKlineTypeAndNumber(klTypes[4], (short) 146);
                            KlineUtils.setCycleType(4);// 15分钟类型
                            KlineUtils.setKlineType(klTypes[4]);
                            invalidate();
                        } else if (halfanhourRect != null && halfanhourRect.contains((int) mx, (int) my)) {
                            m_needPaintCursor = false;
                            setKlineTypeAndNumber(klTypes[5], (short) 146);
                            KlineUtils.setCycleType(5);// 30分钟类型
                            KlineUtils.setKlineType(klTypes[5]);
                            invalidate();
                        } else if (hourRect != null && hourRect.contains((int) mx, (int) my)) {
                            m_needPaintCursor = false;
                            setKlineTypeAndNumber(klTypes[6], (short) 146);
                            KlineUtils.setCycleType(6);// 60分钟类型
                            KlineUtils.setKlineType(klTypes[6]);
                            invalidate();
                        } else if (rects[7] != null && rects[7].contains((int) mx, (int) my)) {
                            // The settings screen opens only when the config flag is on. It
                            // requires the context to be an ISubTabView, otherwise the cast
                            // throws.
                            if (Res.getBoolean(R.bool.kconfigs_is_support_setting)) {
                                ViewParams.bundle.putBoolean("FQType", isFQType);
                                KActivityMgr.switchWindow((ISubTabView) getContext(), AvgLineCusTomActivity.class, ViewParams.bundle, -1, false);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pending left and right runnables are removed from both the view queue
                        // and handler, since either one may hold them.
                        if (rects[2].contains((int) mx, (int) my)) {
                            removeCallbacks(left);
                            handler.removeCallbacks(left);
                            removeCallbacks(right);
                            handler.removeCallbacks(right);
                        }
                        moveX = event.getX();
                        // The offset is only recomputed while startIndex is at most 90. Otherwise
                        // off keeps its previous value.
                        if (moveX > downX && startIndex <= 90) {
                            off = (int) (moveX - downX);
                            removeCallbacks(left);
                            handler.removeCallbacks(left);
                            removeCallbacks(right);
                            handler.removeCallbacks(right);
                        } else if (moveX < downX && startIndex <= 90) {
                            off = (int) (moveX - downX);
                            removeCallbacks(left);
                            handler.removeCallbacks(left);
                            removeCallbacks(right);
                            handler.removeCallbacks(right);
                        }
                        // Only a rightward drag with the cursor hidden keeps an offset. A leftward
                        // drag or a shown cursor forces off back to 0.
                        if (off > 0 && !m_needPaintCursor) {
                        } else {
                            off = 0;
                        }
                        if (mOrientation != 0) {
                        }

                        // Once a rightward drag reaches 40 px the listener is told and off resets.
                        // downX is not moved, so every later MOVE still 40 px or more past the
                        // press point reports again.
                        if ((off >= 40) && (startIndex <= 90) && (mOnOffsetChangeListenerList != null)) {
                            mOnOffsetChangeListenerList.onOffsetChanged(off);
                            off = 0;
                        }
                        this.invalidate();

                        break;
                    case MotionEvent.ACTION_UP:
                        zoomFlag = false;
                        if (m_needPaintCursor) {
                            m_needPaintCursor = false;
                            this.invalidate();
                        }
                        if (mOrientation != 0) {
                        }
                        invalidate();

                        handler.removeCallbacks(left);
                        removeCallbacks(left);

                        handler.removeCallbacks(right);
                        removeCallbacks(right);
                        break;
                    default:
                        break;
                }
            }
        }
        return true;
    }

    /**
     * The listener receives only the new type, not the bar count.
     */
    private void setKlineTypeAndNumber(short klineType,short klineNumber) {
        this.klineType = klineType;
        this.klineNumber = klineNumber;
        if (onKlineTypeChangeListener != null) {
            onKlineTypeChangeListener.onKlineTypeChanged(klineType);
        }
    }

    /**
     * Averages nCjss_s over up to distance entries, walking back from nDayIndex. With fewer
     * entries it averages what exists, so nDayIndex 2 and distance 5 averages three values. A
     * negative nDayIndex returns 0. The result is truncated by float2int.
     */
    private int calcAverageVolume(int nDayIndex, int distance) {
        int avgVol = 0;
        int temp = 0;
        KFloat sum = new KFloat();
        KFloat tmpFloat = new KFloat();
        sum.init(0);
        for (int i = nDayIndex; i >= 0; i--) {
            KFloatUtils.add(sum, tmpFloat.init(nCjss_s[i]), sum);
            temp++;
            if (temp == distance) { // 满足平均的天数
                KFloatUtils.div(sum, distance);
                avgVol = sum.float2int();
                break;
            } else if (i == 0) {
                KFloatUtils.div(sum, temp);
                avgVol = sum.float2int();
                break;
            }
        }
        return avgVol;
    }

    /**
     * Needs minVolTech and maxVolTech set up by computeVolTechRange, and tech arrays longer than
     * tNum. Zero averages never widen the range.
     */
    private void updateVolTech(int index1, int index2, int index3, int tNum) {
        KFloat tmpVol = new KFloat();
        nKTech1_s[tNum] = index1;
        nKTech2_s[tNum] = index2;
        nKTech3_s[tNum] = index3;

        if (nKTech1 == null) {
            nKTech1 = new KFloat();
            nKTech2 = new KFloat();
            nKTech3 = new KFloat();
        }

        tmpVol.init(index1);
        if (index1 != 0 && KFloatUtils.compare(minVolTech, tmpVol) > 0) {
            minVolTech.init(index1);
        }

        tmpVol.init(index2);
        if (index2 != 0 && KFloatUtils.compare(minVolTech, tmpVol) > 0) {
            minVolTech.init(index2);
        }

        tmpVol.init(index3);
        if (index3 != 0 && KFloatUtils.compare(minVolTech, tmpVol) > 0) {
            minVolTech.init(index3);
        }

        tmpVol.init(index1);
        if (index1 != 0 && KFloatUtils.compare(tmpVol, maxVolTech) > 0) {
            maxVolTech.init(index1);
        }

        tmpVol.init(index2);
        if (index2 != 0 && KFloatUtils.compare(tmpVol, maxVolTech) > 0) {
            maxVolTech.init(index2);
        }

        tmpVol.init(index3);
        if (index3 != 0 && KFloatUtils.compare(tmpVol, maxVolTech) > 0) {
            maxVolTech.init(index3);
        }
    }

    private void computeVolTechRange(int startIndex, int dayNum) {
        if (maxVolTech != null && minVolTech != null) {
            maxVolTech.init(0);
            // The minimum starts at Integer.MAX_VALUE so that any nonzero average lowers it. If
            // every average is zero, it keeps that starting value.
            minVolTech.init(Integer.MAX_VALUE, 0, 2);
        } else {
            maxVolTech = new KFloat();
            minVolTech = new KFloat(Integer.MAX_VALUE, 0, 2);
        }
        // dayNum is inclusive.
        for (int i = startIndex; i <= dayNum; i++) {
            int index1 = 0;// 当前天的5日平均量
            int index2 = 0;// 当前天的10日平均量
            int index3 = 0;// 当前天的30日平均量
            index1 = calcAverageVolume(i, 5);
            index2 = calcAverageVolume(i, 10);
            index3 = calcAverageVolume(i, 30);
            // 当前index1,index2,index3最小,最小的那个会赋给整个K线区域的最小值;当前index1,index2,index3最大,最大的那个会赋给整个K线区域的最大值;
            updateVolTech(index1, index2, index3, i);
        }
        // 最大量考虑放个1%的空间
        if (maxVol != null) {
            // When maxVol is known, the upper bound becomes the peak volume plus 1 percent,
            // replacing the averaged maximum. For example, nValue 20000 becomes 20200.
            maxVolTech.init((maxVol.nValue * (100 + 1) / 100), maxVol.nDigit, maxVol.nUnit);
            maxVolTech.init(maxVolTech.nValue, maxVolTech.nDigit, maxVolTech.nUnit);
            minVolTech.init(minVolTech.nValue, minVolTech.nDigit, minVolTech.nUnit);
        }

    }

    private void computeMaxVol(int nStart) {
        int nEnd = 0;
        if (nCjss_s != null) {
            nEnd = nCjss_s.length - 1;
        }
        maxVol = KlineUtils.getMax(nStart, mEndIndex, nCjss_s);
    }

    /**
     * Bars are drawn right to left from mEndIndex down to nStartIndex. Drawing stops once the
     * previous bar would cross the left or right edge, and the initial xStart of 0 lets the first
     * bar in.
     */
    private void drawVolumeBars(Canvas canvas, Rect dstRect, int nStartIndex, KFloat minVolume) {
        // 当前已经显示了前面的哪几天，需要显示到哪几天的数据
        int mStartDayIndex = nStartIndex; // 开始显示数据的天数
        int mEndDayIndex = mEndIndex; // 结束显示数据的天数
        // 开始画坐标系并且根据约定填充数据
        int length = dstRect.width();
        int hleft = dstRect.left;
        int hright = dstRect.right;
        int[] BarColor = {SkinManager.getColor("TechDownColor", colorFall), SkinManager.getColor("TechPColor", colorFlat),
                SkinManager.getColor("TechUpColor", colorRise)};
        Paint paint = new Paint();
        int width = kLineWidth + lineGap;// 柱宽+空隙
        int step = (length - 2) / width;
        int index = 0;
        int dayIndex = 0;
        int dframe = 0;
        int dyhight = 0;
        int xStart = 0;
        int xend = 0;
        KFloat diff = new KFloat();
        KFloat startValue = new KFloat();
        if (nTime_s != null) {
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);// 去锯齿
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setStrokeWidth(WIDE_CROSSLINE);// 笔刷粗细
            paint.setStyle(Paint.Style.FILL); // 设置实心
            if (mEndIndex < nCjss_s.length) {
                // 从右往左画，上一根柱子超出绘制区域左右边界时停止
                for (index = mEndDayIndex; index >= mStartDayIndex && null != maxVol && 0 != maxVol.nValue
                        && (xStart <= 0 || xStart >= hleft + width) && xStart <= hright - width; index--) {
                    // 画当日交易量的红绿柱
                    dayIndex = mEndDayIndex - index;
                    // With a right edge of 700 and a 10 px slot, dayIndex 0 starts at 690 and
                    // dayIndex 3 at 660.
                    xStart = dstRect.right - (dayIndex + 1) * width;
                    if (wCount <= defaultKlineCount) {
                        // With few bars, all are shifted left by the unused width so they start at
                        // the left edge. For example, 650 px with 40 bars shifts by 250.
                        xStart -= dstRect.width() - ((mEndIndex + 1) * width);
                    }

                    // If the volume array is shorter than the index, the data arrays disagree.
                    // Drawing stops, and a toast appears only when debug logging is on.
                    if (nCjss_s.length > index) {
                        startValue.init(nCjss_s[index]);
                    } else {
                        if (Logger2.isDebugEnabled()) {
                            KdsToast.showMessage(context, "[客户端检测出]：行情服务器出问题了[问题]:时间字段长度大于其它数据长度");
                        }
                        return;
                    }

                    double dFraction = KlineUtils.getRealVolue(startValue);
                    double dMax = KlineUtils.getRealVolue(maxVol);
                    dframe = dstRect.bottom - dstRect.top;
                    xend = dstRect.bottom;// 下方
                    // A nonzero volume whose scaled height would be at most the stroke width is
                    // drawn at the stroke width, so it stays visible. For example, dframe 100,
                    // dMax 1,000,000 and dFraction 1,000 gives 0.1 px, so the bar is drawn at
                    // stroke height instead. Zero volume takes the other branch and gets height 0
                    // plus the 1 px offset.
                    if (dFraction > 0 && (dFraction / dMax) * dframe <= paint.getStrokeWidth()) {
                        dyhight = (int) (xend - paint.getStrokeWidth() + 1);// 1为偏移量
                    } else {
                        dyhight = (int) (xend - (dFraction * dframe) / dMax + 1);
                    }

                    // KFloat.compare is used as an index, with -1 giving the fall colour, 0 flat
                    // and 1 rise. Any result outside -1..1 would index outside BarColor.
                    paint.setColor(BarColor[KFloat.compare(startValue.init(nClose_s[index]), diff.init(nOpen_s[index])) + 1]);
                    if (0 != maxVol.nValue && m_TethType == 1 && kLineWidth > 1) {
                        // Bars starting right of the tech area's right edge are skipped.
                        if (xStart > rects[5].right) {
                            continue;
                        }

                        diff.init(nClose_s[index]);
                        startValue.init(nOpen_s[index]);
                        if (KFloatUtils.compare(diff, startValue) < 0) // 阴线
                                                                       // (填充)
                        {
                            paint.setStyle(Paint.Style.FILL); // 设置实心
                            canvas.save();
                            if (isSupportKLineViewHistory && nStartIndex == 0 && !m_needPaintCursor) {//支持滑动、起始位置为0且不显示十字光标时按偏移量右移
                                // off/2 uses integer division, so off 31 shifts by 15 px.
                                canvas.drawRect(off / 2 + xStart, dyhight, off / 2 + xStart + kLineWidth, dstRect.bottom, paint);
                            } else {
                                canvas.drawRect(xStart, dyhight, xStart + kLineWidth, dstRect.bottom, paint);
                            }
                            canvas.restore();
                        } else if (KFloatUtils.compare(startValue.init(nClose_s[index]), diff.init(nOpen_s[index])) > 0) // 阳线
                        {
                            if (Res.getBoolean(R.bool.hq_k_yang_xian_is_fill)) {
                                paint.setStyle(Paint.Style.FILL); // 设置实心
                            } else {
                                paint.setStyle(Paint.Style.STROKE); // 设置空心
                            }
                            if (isSupportKLineViewHistory && nStartIndex == 0 && !m_needPaintCursor) {//支持滑动、起始位置为0且不显示十字光标时按偏移量右移
                                canvas.drawRect(off / 2 + xStart, dyhight, off / 2 + xStart + kLineWidth, dstRect.bottom, paint);
                            } else {
                                canvas.drawRect(xStart, dyhight, xStart + kLineWidth, dstRect.bottom, paint);
                            }
                        } else if (KFloatUtils.compare(startValue.init(nClose_s[index]), diff.init(YClose_s[index])) >= 0) {// 平开且不低于昨收
                            if (Res.getBoolean(R.bool.hq_k_yang_xian_is_fill)) {
                                paint.setStyle(Paint.Style.FILL); // 设置实心
                            } else {
                                paint.setStyle(Paint.Style.STROKE); // 设置空心
                            }
                            paint.setColor(BarColor[1 + 1]);
                            if (isSupportKLineViewHistory && nStartIndex == 0 && !m_needPaintCursor) {//支持滑动、起始位置为0且不显示十字光标时按偏移量右移
                                canvas.drawRect(off / 2 + xStart, dyhight, off / 2 + xStart + kLineWidth, dstRect.bottom, paint);
                            } else {
                                canvas.drawRect(xStart, dyhight, xStart + kLineWidth, dstRect.bottom, paint);
                            }
                        } else {
                            paint.setColor(BarColor[0]);
                            paint.setStyle(Paint.Style.FILL); // 设置实心
                            canvas.save();
                            if (isSupportKLineViewHistory && nStartIndex == 0 && !m_needPaintCursor) {//支持滑动、起始位置为0且不显示十字光标时按偏移量右移
                                canvas.drawRect(off / 2 + xStart, dyhight, off / 2 + xStart + kLineWidth, dstRect.bottom, paint);
                            } else {
                                canvas.drawRect(xStart, dyhight, xStart + kLineWidth, dstRect.bottom, paint);
                            }
                            canvas.restore();
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * 绘制MACD线条
     * 
     * @param canvas
     */
    private void drawMacdLines(Canvas canvas) {
        // The array holds five ints per segment: colour, x1, y1, x2, y2. A trailing incomplete
        // group is ignored, and the paths are only drawn when the array exists.
        if (MACDLines != null) {
            int lLen = MACDLines.length / 5;
            for (int i = 0; i < lLen; i++) {
                techPaint.setColor(MACDLines[i * 5]);

                canvas.drawLine(MACDLines[i * 5 + 1], MACDLines[i * 5 + 2], MACDLines[i * 5 + 3], MACDLines[i * 5 + 4], techPaint);

            }

            // 绘制DIF
            techPaint.setColor(Res.getColor(R.color.yt_zb_blue));
            canvas.save();
            if (techPaths != null && techPaths[0] != null) {
                canvas.drawPath(techPaths[0], techPaint);
            }
            canvas.restore();
            // 绘制DEA
            techPaint.setColor(Res.getColor(R.color.yt_zb_yellow));
            canvas.save();
            if (techPaths != null && techPaths[1] != null) {
                canvas.drawPath(techPaths[1], techPaint);
            }
            canvas.restore();
        }

    }

    /**
     * For tech value 8, entries before tNum 19 are neither stored nor counted, and the range is
     * seeded at 19. The range is then tracked only inside tStart..tEnd, seeded at tStart with
     * index1. Zeros never widen it.
     */
    private void updateTechRange(int index1, int index2, int index3, int tNum, int tStart, int tEnd) {
        switch (kTechIndex[currentTechIndex]) {
            case 8:
                if (tNum >= 19) {
                    if (tNum == 19) {
                        m_minTech.init(index1);
                        m_maxTech.init(index1);
                    }
                } else {
                    return;
                }
                break;
            default:
                break;
        }
        nKTech1_s[tNum] = index1;
        nKTech2_s[tNum] = index2;
        nKTech3_s[tNum] = index3;
        if (tNum >= tStart && tNum <= tEnd) {
            if (tNum == tStart) {
                m_minTech.init(index1);
                m_maxTech.init(index1);
            }

            if (nKTech1 == null) {
                nKTech1 = new KFloat();
                nKTech2 = new KFloat();
                nKTech3 = new KFloat();
            }

            startKFloat.init(index1);
            if (index1 != 0 && KFloatUtils.compare(m_minTech, startKFloat) > 0) {
                m_minTech.init(index1);
            }

            startKFloat.init(index2);
            if (index2 != 0 && KFloatUtils.compare(m_minTech, startKFloat) > 0) {
                m_minTech.init(index2);
            }

            startKFloat.init(index3);
            if (index3 != 0 && KFloatUtils.compare(m_minTech, startKFloat) > 0) {
                m_minTech.init(index3);
            }

            startKFloat.init(index1);
            if (index1 != 0 && KFloatUtils.compare(m_maxTech, startKFloat) < 0) {
                m_maxTech.init(index1);
            }

            startKFloat.init(index2);
            if (index2 != 0 && KFloatUtils.compare(m_maxTech, startKFloat) < 0) {
                m_maxTech.init(index2);
            }

            startKFloat.init(index3);
            if (index3 != 0 && KFloatUtils.compare(m_maxTech, startKFloat) < 0) {
                m_maxTech.init(index3);
            }
        }
    }

    /**
     * The extra arrays are sized from nKTech1_s only when first null and are not resized later.
     */
    private void updateTechRangeExtra(int ex1, int ex2, int tNum, int tStart, int tEnd) {
        if (nKTech4_s == null) {
            nKTech4_s = new int[nKTech1_s.length];
            nKTech5_s = new int[nKTech1_s.length];
        }

        // Values are stored only for tNum in 1..length-1, so index 0 is never written.
        if (tNum < nKTech1_s.length && tNum < nKTech4_s.length && tNum < nKTech4_s.length && tNum > 0) {
            nKTech4_s[tNum] = ex1;
            nKTech5_s[tNum] = ex2;
        }

        if (tNum >= tStart && tNum <= tEnd) {
            if (tNum == tStart) {
                m_minTech.init(ex1);
                m_maxTech.init(ex1);
            }

            if (tNum < nKTech4_s.length && m_minTech.float2int() > nKTech4_s[tNum]) {
                m_minTech.init(ex1);
            }

            if (tNum < nKTech5_s.length && m_minTech.float2int() > nKTech5_s[tNum]) {
                m_minTech.init(ex2);
            }

            if (tNum < nKTech4_s.length && m_maxTech.float2int() < nKTech4_s[tNum]) {
                m_maxTech.init(ex1);
            }

            if (tNum < nKTech5_s.length && m_maxTech.float2int() < nKTech5_s[tNum]) {
                m_maxTech.init(ex2);
            }
        }
    }

}
