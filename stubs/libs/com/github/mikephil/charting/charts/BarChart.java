// STAND-IN for MPAndroidChart v2 (not served by any registry): BarChart, a View that draws one bar per
// entry scaled to the data's maximum, in its data set's colour, with the x labels under the bars.
// Look-only settings (touch, zoom, grid colours, legend, y axes, animation) are kept, not acted on.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends View {
    private BarData data;
    private String description = "Description";
    private String noDataText = "No chart data available.";
    private String noDataTextDescription;
    private boolean drawBorders;
    private boolean drawGridBackground = true;
    private int gridBackgroundColor = 0xFFF0F0F0;
    private boolean drawBarShadow;
    /**
     * MPAndroidChart uses these flags to turn touch, dragging and zooming on or off; here they are
     * only stored, and no code reads them.
     */
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, scaleYEnabled = true, pinchZoom;
    private int animationMillis;
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setColor(0xFF444444);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xFF000000);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Kept only: the stand-in draws the bars at once. */
    public void animateX(int durationMillis) {
        animationMillis = durationMillis;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textH = textPaint.getTextSize();
        float left = getPaddingLeft() + textH / 2, right = getWidth() - getPaddingRight() - textH / 2;
        float top = getPaddingTop() + textH * 1.5f, bottom = getHeight() - getPaddingBottom() - textH * 1.8f;
        int slots = data == null ? 0 : data.getXValCount();
        if (data != null) {
            for (IBarDataSet set : data.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    slots = Math.max(slots, set.getEntryForIndex(i).getXIndex() + 1);
                }
            }
        }
        if (slots == 0 || right <= left || bottom <= top) {
            float y = getHeight() / 2f;
            canvas.drawText(noDataText, getWidth() / 2f, y, textPaint);
            if (noDataTextDescription != null && noDataTextDescription.length() > 0) {
                canvas.drawText(noDataTextDescription, getWidth() / 2f, y + textH * 1.5f, textPaint);
            }
            return;
        }
        if (drawGridBackground) {
            barPaint.setColor(gridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, barPaint);
        }
        float slotW = (right - left) / slots;
        float max = data.getYMax();
        List<IBarDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            float space = slotW * set.getBarSpace();
            float barW = (slotW - space) / sets.size();
            barPaint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float x0 = left + e.getXIndex() * slotW + space / 2 + s * barW;
                if (drawBarShadow) {
                    int c = barPaint.getColor();
                    barPaint.setColor(0x30000000);
                    canvas.drawRect(x0, top, x0 + barW, bottom, barPaint);
                    barPaint.setColor(c);
                }
                // Values of 0 or below get no bar, unlike MPAndroidChart, which draws negative
                // values below the zero line; heights scale to the data's largest value rather
                // than to a y axis range.
                float h = max <= 0 || e.getVal() <= 0 ? 0 : (bottom - top) * e.getVal() / max;
                canvas.drawRect(x0, bottom - h, x0 + barW, bottom, barPaint);
                canvas.drawText(format(e.getVal()), x0 + barW / 2, bottom - h - textH / 3, textPaint);
            }
        }
        List<String> labels = data.getXVals();
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            canvas.drawText(label == null ? "" : label, left + (i + 0.5f) * slotW, bottom + textH * 1.2f, textPaint);
        }
        if (drawBorders) {
            canvas.drawRect(left, top, right, bottom, linePaint);
        }
        if (description != null && description.length() > 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, right, getHeight() - getPaddingBottom() - textH / 4, textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    private static String format(float v) {
        return v == (long) v ? String.valueOf((long) v) : String.format(java.util.Locale.US, "%.1f", v);
    }
}
