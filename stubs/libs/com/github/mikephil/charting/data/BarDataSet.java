// STAND-IN for MPAndroidChart v2 (not served by any registry): a labelled list of bars in one colour.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int color = 0xFF8CEAFF;
    private float barSpace = 0.15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.entries = yVals == null ? new ArrayList<BarEntry>() : yVals;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** Percent (0..100) of each slot left as space between bars. */
    public void setBarSpacePercent(float percent) {
        barSpace = Math.max(0f, Math.min(percent, 100f)) / 100f;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public float getBarSpace() {
        return barSpace;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public BarEntry getEntryForIndex(int i) {
        return entries.get(i);
    }

    @Override
    public float getYMax() {
        // Because the loop starts at 0, a set whose values are all negative reports 0, whereas
        // MPAndroidChart's data set reports its largest value even when it is negative.
        float max = 0f;
        for (BarEntry e : entries) {
            max = Math.max(max, e.getVal());
        }
        return max;
    }
}
