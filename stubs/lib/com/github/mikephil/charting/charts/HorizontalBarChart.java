// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.x), not served here: a small replacement
// with the members the app calls, drawing the given lines and bars plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;

/**
 * A bar chart turned on its side: the x values run down the left edge and the bars grow to the
 * right.
 */
public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float[] valueToPixel(float x, float y, YAxis.AxisDependency dependency) {
        RectF content = viewPortHandler.getContentRect();
        float minX = xMin();
        float maxX = xMax();
        float minY = yMin(dependency);
        float maxY = yMax(dependency);
        float px = content.left + (y - minY) / (maxY - minY) * content.width();
        float py = content.bottom - (x - minX) / (maxX - minX) * content.height();
        return new float[]{px, py};
    }

    @Override
    protected RectF shadowRect(RectF bar) {
        RectF content = viewPortHandler.getContentRect();
        return new RectF(content.left, bar.top, content.right, bar.bottom);
    }

    @Override
    protected void drawValue(Canvas canvas, String text, RectF bar, float density) {
        textPaint.setTextAlign(Paint.Align.LEFT);
        float x = drawValueAboveBar ? bar.right + 3 * density : bar.left + 3 * density;
        canvas.drawText(text, x, bar.centerY() + textPaint.getTextSize() / 3, textPaint);
    }
}
