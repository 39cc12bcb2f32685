// STAND-IN for MPAndroidChart v2 (not served by any registry): settings shared by the x and y axes.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    private int gridColor = 0xFFA0A0A0;

    /** Kept only: the stand-in chart draws no grid lines. */
    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }
}
