package com.evsanor.chart.view;

import android.view.View;

/**
 * 图表被双击
 */
public interface DoubleClickListener {
    void onDoubleClick(View chartView);
}
