/*
 * Draws a crosshair cursor with floating value boxes over a chart made of two stacked rectangles,
 * borderRect above and quotaRect below. A caller passes the touch point and three texts to
 * showCrossLine. That method picks the box colour from the sign of the right text, lays out the
 * left, right and centre boxes inside the rectangles, builds the line arrays and invalidates.
 * onDraw paints all of this only while isDrawCrossLine is set. onFingerDown clears that flag
 * through getFingerUp, either at once or after DELAY_UP_TIME. The paints, the point and the labels
 * are created in the constructor, so showCrossLine works only on a constructed instance.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import com.zhy.autolayout.utils.AutoUtils;

import kds.szkingdom.android.phone.view.draw.paint.PaintHelper;
import kds.szkingdom.android.phone.view.text.TextLabel;
import kds.szkingdom.commons.android.theme.SkinManager;

public class CrossLineView extends View{
    /** 文字边框间距偏移 - 上下 */
    private static final float pandingtb = AutoUtils.getPercentWidthSize(3);
    /** 文字边框间距偏移 - 左右 */
    private static final float pandinglr = AutoUtils.getPercentWidthSize(6);
    /** 画笔 */
    /** 十字线 */
    private Paint crossLinePaint;
    /** 文字 */
    private Paint timePaint;
    private Paint crossTextPaint;
    /** 浮框背景 */
    private Paint floatBackgroundPaint;
    /** 浮框框 */
    private Paint floatFramePaint;

    /** 十字线交点 */
    private PointF crossPointF;
    /** 
     * 是否画交叉线 
     */
    private boolean isDrawCrossLine = false;
    /**
     * 浮框, 圆角半径 
     */
    private int boardRadius = 2;
    /**
     * 吸附点半径
     */
    private int radius = 5;
    private Paint circlePaint;
    /**
     * 点点颜色
     */
    private int circleColor = Color.BLUE;
    /** 左浮框 */
    private RectF leftFloatRectf;
    /** 游标内右浮框, {@link RectF#left}不固定 */
    private RectF rightFloatRectf;
    /** 中间浮框 */
    private RectF centerFloatRectf;
    /**
     * Each label stores its text and a baseline position that the layout methods set;
     * drawCrossLines draws it with its paint.
     */
    private TextLabel leftCrossText;
    private TextLabel rightCrossText;
    private TextLabel centerCrossText;
    /** 浮框背景颜色 */  
    private int floatBackgroundColor; 
    /** 浮框框线颜色 */
    private int floatFrameColor;
    /**
     * 文字颜色;
     */
    private int crossTextColor;
    /** 十字线, 临时分配内存用 */
    private float[] vCrossLines = null;
    /**
     * Holds one segment from the right edge of the left box to the left edge of the right box at
     * the touch y. It stays null until the first showCrossLine, and the draw code skips a null
     * array.
     */
    private float[] hCrossLines = null;
    /** 十字线颜色 */
    private int crossLineColor;
    /** 是否延时清十字线 */
    private boolean isDelayUp = false;
    /**
     * When true, the centre box is drawn whether or not isShowCross is set.
     */
    private boolean isShowTime = true; 
    /**
     * Overwritten by every showCrossLine call from its isCrossText argument.
     */
    private boolean isShowCross = true;
    /**
     * When true, layoutRightText places the right box just outside borderRect's right edge; when
     * false, it places the box inside that edge.
     */
    private boolean isKline = false;
    
    private void initPaints(){
        crossPointF = new PointF();
        
        crossLinePaint = new Paint();
        crossLineColor = SkinManager.getColor("ClrFsCrossline");
        PaintHelper.initLinePaint(crossLinePaint, crossLineColor);
        // This width is set after initLinePaint, so it replaces any width that helper applied.
        crossLinePaint.setStrokeWidth(3);
        
        // Falls back to dark grey when the skin has no FloatTextColor entry.
        crossTextColor = SkinManager.getColor("FloatTextColor", Color.DKGRAY);
        // timePaint and crossTextPaint get the same colour and size. The layout methods measure
        // only with crossTextPaint, so the centre box fits its text only while the two paints
        // match.
        timePaint = new Paint();
        timePaint.setAntiAlias(true);
        timePaint.setFilterBitmap(true);
        timePaint.setColor(crossTextColor);
        timePaint.setTextSize(AutoUtils.getPercentWidthSize(18));
        
        crossTextPaint = new Paint();
        crossTextPaint.setAntiAlias(true);
        crossTextPaint.setFilterBitmap(true);
        crossTextPaint.setColor(crossTextColor);
        crossTextPaint.setTextSize(AutoUtils.getPercentWidthSize(18));

        // These initial box colours last only until the first showCrossLine, which replaces them
        // based on the sign of the value.
        floatBackgroundColor = SkinManager.getColor("FloatFillColor");
        floatBackgroundPaint = new Paint();
        floatBackgroundPaint.setColor(floatBackgroundColor);
        floatBackgroundPaint.setStyle(Paint.Style.FILL);
        floatBackgroundPaint.setAntiAlias(true);
        floatBackgroundPaint.setFilterBitmap(true);

        floatFrameColor = SkinManager.getColor("FloatStrokeColor");
        floatFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        floatFramePaint.setColor(floatFrameColor);
        floatFramePaint.setStrokeWidth(PaintHelper.LINE_SIZE);
        floatFramePaint.setStyle(Paint.Style.STROKE);
        floatFramePaint.setAntiAlias(true);
        floatFramePaint.setFilterBitmap(true);
        
        

        leftCrossText= new TextLabel();
        rightCrossText= new TextLabel();
        centerCrossText= new TextLabel();
    }
    
    
    public CrossLineView(Context context, Rect borderRect, Rect quotaRect) {
        super(context);
        this.borderRect = borderRect;
        this.quotaRect = quotaRect;
        // A hardware layer is requested only on API 11 and later, where setLayerType exists.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // Runs after the rectangles are stored; it creates crossPointF and the labels that
        // showCrossLine writes into.
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDrawCrossLine) {
            this.drawCrossLines(canvas);
        }
    }

    /**画十字线 */
    private void drawCrossLines(Canvas canvas) {
        // The canvas state is saved here and restored after drawing, so nothing done in between
        // leaks into later drawing.
        canvas.save();
        if(vCrossLines!=null){
            canvas.drawLines(vCrossLines, crossLinePaint);
        }
        if(isShowTime){
            canvas.drawRoundRect(centerFloatRectf, boardRadius, boardRadius, floatBackgroundPaint);
            canvas.drawRoundRect(centerFloatRectf, boardRadius, boardRadius, floatFramePaint);
            centerCrossText.draw(canvas, timePaint);
        }
        if(isShowCross){
            if(hCrossLines!=null){
                canvas.drawLines(hCrossLines, crossLinePaint);
            }
            // Both fills are painted first, then the texts, then the frames, so the frame strokes
            // sit on top of the text edges.
            canvas.drawRoundRect(leftFloatRectf, boardRadius, boardRadius, floatBackgroundPaint);
            canvas.drawRoundRect(rightFloatRectf, boardRadius, boardRadius, floatBackgroundPaint);
            leftCrossText.draw(canvas, crossTextPaint);
            rightCrossText.draw(canvas, crossTextPaint);
            canvas.drawRoundRect(leftFloatRectf, boardRadius, boardRadius, floatFramePaint);
            canvas.drawRoundRect(rightFloatRectf, boardRadius, boardRadius, floatFramePaint);
        }
        canvas.restore();
    }
    
    /** 显示游标 */
    public void showCrossLine(float x,float y,String leftText,String rightText, String centerText, boolean isCrossText) {
        this.isShowCross = isCrossText;
        crossPointF.set(x, y);
        isDrawCrossLine = true;
        try {
            float change ;
            // A trailing percent sign is cut before parsing: "1.25%" gives 1.25 and "-0.50" gives
            // -0.5.
            if(rightText.endsWith("%")){
                change=Float.valueOf(rightText.substring(0, rightText.indexOf("%")));
            }else{
                change=Float.valueOf(rightText);
            }
            // The sign picks the skin colour: zero uses the P colour, positive uses Z and negative
            // uses D. Text that fails to parse, such as "--", falls to the catch block and also
            // uses P.
            if(change==0){
                floatBackgroundColor=SkinManager.getColor("HqPBackgroundColor");
                floatFrameColor=SkinManager.getColor("HqPBackgroundColor");
             }else if(change>0){
                floatBackgroundColor=SkinManager.getColor("HqZBackgroundColor");
                floatFrameColor=SkinManager.getColor("HqZBackgroundColor");
            }else{
                floatBackgroundColor=SkinManager.getColor("HqDBackgroundColor");
                floatFrameColor=SkinManager.getColor("HqDBackgroundColor");
            }
        }catch(NumberFormatException e1){
            floatBackgroundColor=SkinManager.getColor("HqPBackgroundColor");
            floatFrameColor=SkinManager.getColor("HqPBackgroundColor");
        }
        floatBackgroundPaint.setColor(floatBackgroundColor);
        // In every branch the background and frame colours are equal, so giving the frame paint
        // the background colour draws it the same colour as the fill.
        floatFramePaint.setColor(floatBackgroundColor);
        // The layouts must run before the arrays below, because hCrossLines reads
        // leftFloatRectf.right and rightFloatRectf.left.
        layoutLeftText(leftText, y);
        layoutRightText(rightText, y);
        layoutCenterText(centerText, x);
        // Two vertical segments, one spanning borderRect and one spanning quotaRect, leave the gap
        // between them free for the centre box.
        vCrossLines = new float[] { x, borderRect.top, x, borderRect.bottom,x,quotaRect.top,x,quotaRect.bottom};
        hCrossLines = new float[] { leftFloatRectf.right, y, rightFloatRectf.left, y };
        invalidate();
    }

    /** 隐藏十字线, 需要时延时执行 */
    public void onFingerDown() {
        // Each delayed call removes the pending runnable and posts it again, so repeated calls
        // push the hide back by a fresh 1.5 seconds.
        if (isDelayUp) {
            if (null==delayUpRunnanle) {
                delayUpRunnanle = new DelayUpRunnable();
            }
            // 移除前, 不一定放进来了, 
            removeCallbacks(delayUpRunnanle);
            //1.5秒后
            postDelayed(delayUpRunnanle, DELAY_UP_TIME);
        } else { 
            getFingerUp();
        }
    }

    /**
     * Milliseconds, passed to postDelayed.
     */
    private static final int DELAY_UP_TIME = 1500;
    /** @see CrossLineView#onFingerDown()*/
    class DelayUpRunnable implements Runnable{
        @Override
        public void run() {
            // View.postDelayed runs this on the view's UI thread, so changing the flag and
            // invalidating here matches direct calls.
            getFingerUp();
        }
    }
    /** 延后执行的任务*/
    private DelayUpRunnable delayUpRunnanle ;

    /** 手指抬起 */
    public void getFingerUp() {
        // Only the flag is cleared; the boxes and line arrays stay in place until the next
        // showCrossLine rebuilds them.
        isDrawCrossLine = false;
        invalidate();
    }

    /** 调整左浮框 */
    private void layoutLeftText(String text,float y) {
        //判断上下位置，不能出边界
        float offsetHeight = crossTextPaint.getTextSize() + pandingtb * 2f ;
        // Width is the measured text width plus left and right padding, truncated to an int.
        int  offsetWidth = (int) (crossTextPaint.measureText(text) + pandinglr*2f);
        // The box is anchored at borderRect.left and centred on y. For example, with textSize 18
        // and pandingtb 3 the height is 24; with borderRect.top = 0 and y = 5 the top would be -7,
        // so the clamp below moves it to 0.
        leftFloatRectf = new RectF(
                borderRect.left,
                y - offsetHeight /2f,
                offsetWidth + (borderRect.left + PaintHelper.LINE_SIZE),
                y + offsetHeight/2f
                );
        // The top clamp runs first and the bottom clamp afterwards. If the box is taller than
        // borderRect, the bottom clamp wins and the top may still stick out.
        if (leftFloatRectf.top < borderRect.top) {
            leftFloatRectf.top = borderRect.top;
            leftFloatRectf.bottom = borderRect.top + PaintHelper.LINE_SIZE + offsetHeight;
        } 
        if (leftFloatRectf.bottom > borderRect.bottom) {
            leftFloatRectf.top = borderRect.bottom -PaintHelper.LINE_SIZE - offsetHeight;
            leftFloatRectf.bottom =  borderRect.bottom;
        }
        // The baseline is set half a text height below the box centre and lifted by pandingtb,
        // which roughly centres the glyphs.
        leftCrossText.setText(text,leftFloatRectf.left + pandinglr,
                leftFloatRectf.centerY() + crossTextPaint.getTextSize() /2f -pandingtb);
    }
    
    /** 调整右浮框 */
    private void layoutRightText(String text,float y) {
        float offsetHeight = crossTextPaint.getTextSize() + pandingtb * 2f ;
        int  offsetWidth = (int) (crossTextPaint.measureText(text) + pandinglr*2f);
        // Unlike the left box, this one adds pandingtb to its bottom, so before clamping it is
        // that much taller than the left box.
        if (isKline) {
            rightFloatRectf = new RectF(
                    borderRect.right ,
                    y - offsetHeight /2f,
                    borderRect.right + offsetWidth, 
                    y + offsetHeight/2f + pandingtb
                    );
        }else{
            rightFloatRectf = new RectF(
                    borderRect.right - offsetWidth,
                    y - offsetHeight /2f,
                    borderRect.right, 
                    y + offsetHeight/2f + pandingtb
                    );
        }
        if (rightFloatRectf.top < borderRect.top) {
            rightFloatRectf.top = borderRect.top;
            rightFloatRectf.bottom = borderRect.top + PaintHelper.LINE_SIZE + offsetHeight;
        } 
        if (rightFloatRectf.bottom > borderRect.bottom) {
            rightFloatRectf.top = borderRect.bottom -PaintHelper.LINE_SIZE - offsetHeight;
            rightFloatRectf.bottom =  borderRect.bottom;
        }
        rightCrossText.setText(text,rightFloatRectf.left + pandinglr,
                rightFloatRectf.centerY() + crossTextPaint.getTextSize() / 2f - pandingtb);
    }
    
    /** 调整中间浮框 */
    private void layoutCenterText(String text, float x) {
        int  offsetWidth = (int) (crossTextPaint.measureText(text) + pandinglr * 2f);
        float offsetHeight = crossTextPaint.getTextSize() + pandingtb * 2f ;
        // The box is centred vertically in the gap between borderRect's bottom and quotaRect's
        // top.
        float y = (borderRect.bottom + quotaRect.top)/2;
        centerFloatRectf = new RectF(
                x - offsetWidth/2 ,
                y - offsetHeight /2f,
                x + offsetWidth/2, 
                y + offsetHeight/2f
                );
        // Overflow is tested against quotaRect's edges, but the box is then pinned to borderRect's
        // edges plus LINE_SIZE.
        if (centerFloatRectf.left < quotaRect.left) {
            centerFloatRectf.left = borderRect.left;
            centerFloatRectf.right = offsetWidth + (borderRect.left + PaintHelper.LINE_SIZE);
        } else if (centerFloatRectf.right > quotaRect.right) {
            centerFloatRectf.left = borderRect.right -PaintHelper.LINE_SIZE - offsetWidth;
            centerFloatRectf.right =  borderRect.right;
        }
        // The baseline here subtracts 3*LINE_SIZE instead of pandingtb, unlike the left and right
        // labels.
        centerCrossText.setText(text,centerFloatRectf.left + pandinglr,
                centerFloatRectf.centerY() + crossTextPaint.getTextSize() / 2f - 3*PaintHelper.LINE_SIZE);
    }
    
    /**
     * 画图边框
     */
    protected Rect borderRect;
    /** 画图行情区域 */
    protected Rect quotaRect;
}
