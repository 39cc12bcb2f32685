/*
 * Draws a grey dashed vertical line down the middle of the view, across its whole height, once a
 * positive value is set, and nothing otherwise.
 */
package com.lornera.xwwallpaper.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 订单时间轴的点线（画在圆点的上方或下方）
 */
public class SpotView extends View {

    private Paint paint;
    /**
     * Any value above 0 draws the line, and 0 or a negative value draws nothing.
     */
    private int value;//0 不画线，50 画线

    public SpotView(Context context) {
        super(context);
        init();
    }

    public SpotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFCCCCCC);
        paint.setStrokeWidth(density);
        paint.setStyle(Paint.Style.STROKE);
        // Dash and gap are each 3 dp and the stroke is 1 dp, so at density 2 the line is 6 px on,
        // 6 px off and 2 px wide.
        paint.setPathEffect(new DashPathEffect(new float[]{3 * density, 3 * density}, 0));
    }

    /**
     * @param value 0 不画线，大于0（调用处传50）画满整个高度的点线
     */
    public void setUpData(int value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (value <= 0) {
            return;
        }
        float x = getWidth() / 2f;
        canvas.drawLine(x, 0, x, getHeight(), paint);
    }
}
