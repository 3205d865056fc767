/*
 * Adds pinch zoom to the scrolling chart by changing the cell width according to how far two
 * fingers have spread since the pinch began. The first two-finger event records the start
 * distance, finger midpoint, cell width and offset, and later events scale from those. Steps that
 * would shrink the width below 1/240 or grow it past 1/10 of the chart width are ignored.
 * Otherwise the scroll offset is moved to keep the view anchored. When the last finger lifts, the
 * start distance is cleared so the next pinch records afresh.
 */
package com.evsanor.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evsanor.chart.model.CellInfo;

import java.util.List;

/**
 * 可缩放的移动图表
 */

public class YtZoomMoveChartView extends YtMoveChartView {

    public YtZoomMoveChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
    }

    @Override
    protected void bindCell(CellInfo cellInfo) {

    }

    @Override
    protected void drawCells(Canvas canvas, List<CellInfo> cellInfoList) {

    }

    @Override
    protected void drawLines(Canvas canvas) {

    }

    @Override
    protected void finishDraw() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only the final finger lift reports ACTION_UP, so the pinch start survives a
                // single finger lifting.
                firstTowPDistance = 0;
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Zero means no pinch in progress; set by the first two-finger event.
     */
    double firstTowPDistance = 0;
    float firstCellWidth = 0;
    float firstOffsetDistanceX = 0;
    /**
     * Multiplies pinch sensitivity; 1 by default.
     */
    float zoomOutScale = 1;

    public void setZoomOutScale(float zoomOutScale) {
        this.zoomOutScale = zoomOutScale;
    }

    private double towPoCenterX = 0;

    @Override
    public boolean onTwoPointerTouch(MotionEvent event) {

        if (firstTowPDistance == 0) {
            firstTowPDistance = getTwoPointDistance(event);
            double distanceX = event.getX(0) - event.getX(1);
            towPoCenterX = event.getX(0) - distanceX / 2;
            firstCellWidth = getCellWidth();
            firstOffsetDistanceX = getMoveOffsetDistanceX();
        }

        //两指间距离的变化量
        float offset = (float) (getTwoPointDistance(event) - firstTowPDistance);
        float scaleFactor = 0.08f;
        // With a 100 px spread, factor 0.08, zoomOutScale 1 and a 10 px start width, cellScale is
        // 0.8 and the width becomes 18 px.
        float cellScale = offset * scaleFactor * zoomOutScale / firstCellWidth;//单元格缩放比例
        float realCellWidth = firstCellWidth * (1 + cellScale);
        boolean isNormalDraw = false;
        if (cellScale < 0 && realCellWidth < (getRightLineX() - getLeftLineX()) / 240) {//单元格最小宽度限制
            isNormalDraw = true;
        }
        if (cellScale > 0 && realCellWidth > (getRightLineX() - getLeftLineX()) / 10) {//单元格最大宽度限制
            isNormalDraw = true;
        }
        // An out-of-range step leaves width and offset unchanged and only passes the event on.
        if (isNormalDraw) {
            return super.onTwoPointerTouch(event);
        } else {
            setCellWidth(realCellWidth);
            float rightHideWidth;
            if (getDataCount() == 0) {
                rightHideWidth = 0;
            } else {
                // Right edge of the last cell as last laid out, minus the chart width.
                rightHideWidth = getCell(getDataCount() - 1).rightX - (getRightLineX() - getLeftLineX());
            }

            // When zooming out near the start, the offset snaps to 3 so the content stays at the
            // left.
            if (cellScale < 0 && getMoveOffsetDistanceX() < 10) {
                setMoveOffsetDistanceX(3);
            } else if (Math.abs(getMoveOffsetDistanceX() - rightHideWidth) < 10 && cellScale < 0) { //缩小时若偏移与末尾相差小于10像素,则定位到最后
                scrollToEnd();
            } else {//以两指中心为基准调整偏移
                // Scales the start offset with the cells and adds the midpoint's share, keeping
                // the content under the fingers near them; with offset 100, scale 0.5 and midpoint
                // 300 the offset becomes 150 + 150 = 300.
                setMoveOffsetDistanceX(firstOffsetDistanceX * (1 + cellScale) + (float) towPoCenterX * cellScale);
            }

            invalidate();
            return super.onTwoPointerTouch(event);
        }

    }

    /**
     * Straight-line distance between the first two pointers; the pointer coordinates are also
     * printed to standard output.
     */
    private double getTwoPointDistance(MotionEvent event) {
        System.out.println("angle x0 = " + event.getX(0) + ",x1 = " + event.getX(1));
        System.out.println("angle y0 = " + event.getY(0) + ",y1 = " + event.getY(1));
        double distanceX = event.getX(0) - event.getX(1);
        double distanceY = event.getY(0) - event.getY(1);
        return Math.hypot(distanceX, distanceY);
    }



}
