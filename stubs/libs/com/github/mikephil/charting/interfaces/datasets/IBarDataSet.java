// STAND-IN for MPAndroidChart v2 (not served by any registry): what the chart reads from a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {
    String getLabel();

    int getColor();

    /** Share of each bar's slot left empty, 0..1. */
    float getBarSpace();

    int getEntryCount();

    BarEntry getEntryForIndex(int i);

    float getYMax();
}
