/*
 * Lays out a horizontally scrolling row of equal-width cells over the chart area and works out
 * which of them are visible. prepareTexts sets the cell width from cellCount when none is set and
 * scrolls to the end on first load. It then turns moveOffsetDistanceX into a start and end index,
 * gives each visible cell its indices and content-space x positions, and passes it to bindCell.
 * drawContent hands the same range to drawCells and then drawLines. One-finger scrolls add to the
 * offset and redraw, and setCellWidth keeps cellCount in step with the width.
 */
package com.evsanor.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evsanor.chart.model.CellInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 可移动的图view
 */

public abstract class YtMoveChartView extends YtBaseChartView {
    /**
     * Zero means unset; prepareTexts then fills it with the chart width divided by cellCount.
     */
    private float cellWidth = 0;//单元格的宽度
    private int startIndex;//显示起始索引
    private int endIndex;//显示结束索引
    private List<CellInfo> cellInfoList = new ArrayList<>();//总数据
    private int defStartIndex = 0;//默认显示起始
    /**
     * Recomputed from cellCount on every prepareTexts pass.
     */
    private int defEndIndex = defStartIndex + getCellCount();//默认显示结束
    private float singleMoveDistanceX = 0;//单指滑动时，手指最近一次滑动的x轴距离
    /**
     * Starts at 10, which prepareTexts takes as the untouched state; a larger offset shifts the
     * drawn cells further left.
     */
    private float moveOffsetDistanceX = 10;//滑动的x轴偏移距离
    /**
     * Number of cells across the chart; 70 until setCellWidth or setCellCount changes it.
     */
    private int cellCount = 70;


    public YtMoveChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 获取单元格宽度
     */
    public float getCellWidth() {
        return cellWidth;
    }

    public void setCellWidth(float cellWidth) {
        this.cellWidth = cellWidth;
        // The chart width divided by the new width, rounded down; with 700 px and 12 px cells it
        // is 58.
        cellCount = (int) ((getRightLineX() - getLeftLineX()) / cellWidth);
    }


    /**
     * 获取单指滑动时，手指滑动屏幕移动的距离
     */
    public float getSingleMoveDistanceX() {
        return singleMoveDistanceX;
    }


    public void setMoveOffsetDistanceX(float moveOffsetDistanceX) {
        this.moveOffsetDistanceX = moveOffsetDistanceX;
    }


    public void scrollToEnd() {
        float viewWidth = getRightLineX() - getLeftLineX();
        // Scrolls the full content width past the chart width, plus 3 px; with 100 cells of 10 px
        // and a 700 px chart it is 1000 - 700 + 3 = 303.
        setMoveOffsetDistanceX(getDataCount() * cellWidth - viewWidth + 3);
    }


    /**
     * 获取滑动的距离偏移
     *
     * @return -开始位置 已滑动距离
     */
    public float getMoveOffsetDistanceX() {
        return moveOffsetDistanceX;
    }

    /**
     * 获取移动偏移所经过的单元格偏移量 因从匀速在移动，不一定移动距离是单元格的整数倍
     */
    public int getOffsetToIndex() {
        // Whole cells scrolled past, negated and truncated toward zero; with offset 55 and 10 px
        // cells it is -5, so prepareTexts starts five cells later.
        int oset = (int) (-getMoveOffsetDistanceX() / cellWidth);
        return oset;
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Only one-finger scrolls move the content; distanceX is positive when the finger moves
        // left, which raises the offset.
        if (e2.getPointerCount() == 1) {
            singleMoveDistanceX = distanceX;
            moveOffsetDistanceX += singleMoveDistanceX;
            invalidate();
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    public void setCellCount(int cellCount) {
        this.cellCount = cellCount;
    }

    public int getCellCount() {
        return cellCount;
    }

    /**
     * 设置数据集
     */
    public void setDatas(List<CellInfo> cellInfoList) {
        // The list is held as given and may be null; getDataCount treats null as empty.
        this.cellInfoList = cellInfoList;
        invalidate();
    }

    /**
     * 获取在总数据中指定位置的数据
     */
    public CellInfo getCell(int index) {
        return cellInfoList.get(index);
    }

    /**
     * 获取数据集的总条数
     */
    public int getDataCount() {
        return cellInfoList == null ? 0 : cellInfoList.size();
    }


    @Override
    protected void prepareTexts() {

        float viewWidth = getRightLineX() - getLeftLineX();
        if (cellWidth == 0) {
            cellWidth = viewWidth / cellCount;
        }
        // An offset still at 10 means no scroll yet, so data wider than the chart opens at its
        // end.
        if (getMoveOffsetDistanceX() == 10) {
            if (getDataCount() * cellWidth - viewWidth > 0) {
                //第一次加载显示滚动到最后
                scrollToEnd();
            }
        }
        // When all data fits, an offset above 10 is reset to 3 so the content is not left scrolled
        // away.
        if (getDataCount() * cellWidth - viewWidth < 0) {
            if (getMoveOffsetDistanceX() > 10) {
                setMoveOffsetDistanceX(3);
            }
        }
        defEndIndex = defStartIndex + cellCount;
        //需要通过偏移量进行重置显示的起始位置
        int offset = getOffsetToIndex();
        startIndex = defStartIndex - offset;
        endIndex = defEndIndex - offset;

        // With no data, endIndex becomes -1 and startIndex 0, so the loop binds nothing. When
        // scrolled past the end, startIndex is pulled back to endIndex + 1, giving an empty range
        // rather than a reversed one.
        if (startIndex < 0) startIndex = 0;
        if (endIndex > getDataCount() - 1) {
            endIndex = getDataCount() - 1;
        }
        if (startIndex > endIndex + 1) startIndex = Math.max(0, endIndex + 1);
        if (endIndex < startIndex - 1) endIndex = startIndex - 1;
        clearCrossXList();
        clearVerticalLines();
        float scX = getCellWidth() / 2;
        for (int i = startIndex; i <= endIndex; i++) {
            CellInfo cellInfo = cellInfoList.get(i);
            cellInfo.allDataIndex = i;
            cellInfo.visibilIndex = i - startIndex;
            // Positions count from the first data cell, not the first visible one, with a 2 px
            // start; with 10 px cells, cell 3 has center 37, left 32 and right 42.
            cellInfo.centerX = getCellWidth() * i + (getCellWidth() / 2) + 2;
            cellInfo.leftX = cellInfo.centerX - scX;
            cellInfo.rightX = cellInfo.centerX + scX;
            bindCell(cellInfo);
        }
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (getDataCount() != 0) {
            // subList excludes its end index, hence endIndex + 1; the result is a view on the
            // stored list.
            drawCells(canvas, cellInfoList.subList(startIndex, endIndex + 1));
            drawLines(canvas);
        }
    }

    /**
     * 画单元格信息
     */
    protected abstract void drawCells(Canvas canvas, List<CellInfo> cellInfoList);

    /**
     * 绑定单元格信息
     */
    protected abstract void bindCell(CellInfo cellInfo);

    /**
     * 画指数线
     */
    protected abstract void drawLines(Canvas canvas);


}
