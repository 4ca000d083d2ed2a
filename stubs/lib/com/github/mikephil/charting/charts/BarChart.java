// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.x), not served here: a small replacement
// with the members the app calls, drawing the given lines and bars plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Draws one bar per entry, from 0 to the entry's y value, barWidth (x units) wide.
 */
public class BarChart extends BarLineChartBase<BarData> {

    protected boolean drawBarShadow = false;
    protected boolean drawValueAboveBar = true;
    protected boolean fitBars = false;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    /**
     * Makes the x range cover the full width of the first and last bars.
     */
    public void setFitBars(boolean enabled) {
        // The flag is only stored and nothing here reads it: xMin and xMax always widen the range
        // by half a bar width on each side. In MPAndroidChart the range is widened only when fit
        // bars is on, and otherwise the edge bars are cut in half.
        this.fitBars = enabled;
    }

    @Override
    protected float barWidth() {
        return data == null ? 0 : data.getBarWidth();
    }

    @Override
    protected float yMin(YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        if (axis.isAxisMinCustom()) {
            return axis.getAxisMinimum();
        }
        return data == null ? 0 : Math.min(0, data.getYMin());
    }

    /**
     * Fills outputRect with the pixel bounds of the bar of the given entry.
     */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        outputRect.set(Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE);
        if (data == null) {
            return;
        }
        for (IBarDataSet set : data.getDataSets()) {
            if (set.getValues().contains(e)) {
                outputRect.set(barRect(e, set.getAxisDependency()));
                return;
            }
        }
    }

    protected RectF barRect(BarEntry e, YAxis.AxisDependency dependency) {
        float half = barWidth() / 2;
        float[] a = valueToPixel(e.getX() - half, 0, dependency);
        float[] b = valueToPixel(e.getX() + half, e.getY(), dependency);
        return new RectF(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]));
    }

    @Override
    protected void drawData(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        boolean drawValues = data.getEntryCount() < maxVisibleValueCount;
        IValueFormatter formatter = data.getValueFormatter();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            for (BarEntry e : set.getValues()) {
                RectF bar = barRect(e, set.getAxisDependency());
                if (drawBarShadow) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(shadowRect(bar), paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawRect(bar, paint);
                if (highlighted != null && highlighted.getDataSetIndex() == i && highlighted.getX() == e.getX()) {
                    paint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(bar, paint);
                }
                if (drawValues) {
                    String text = formatter != null
                            ? formatter.getFormattedValue(e.getY(), e, i, viewPortHandler)
                            : String.valueOf(e.getY());
                    textPaint.setColor(data.getValueTextColor());
                    textPaint.setTextSize(data.getValueTextSize() * density);
                    drawValue(canvas, text, bar, density);
                }
            }
        }
    }

    protected RectF shadowRect(RectF bar) {
        RectF content = viewPortHandler.getContentRect();
        return new RectF(bar.left, content.top, bar.right, content.bottom);
    }

    protected void drawValue(Canvas canvas, String text, RectF bar, float density) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The label is placed from bar.top whatever the sign of the value, so a negative bar's
        // label sits at the zero line. MPAndroidChart places it beyond the bar's lower end
        // instead.
        float y = drawValueAboveBar ? bar.top - 3 * density : bar.top + textPaint.getTextSize();
        canvas.drawText(text, bar.centerX(), y, textPaint);
    }
}
