// STAND-IN for MPAndroidChart v2 (not served by any registry): a y axis; the stand-in chart draws none, it keeps the switch.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
