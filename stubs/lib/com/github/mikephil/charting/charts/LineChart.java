// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.x), not served here: a small replacement
// with the members the app calls, drawing the given lines and bars plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws each data set as a line through its entries, with a circle on every entry.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        RectF content = viewPortHandler.getContentRect();
        // Unlike MPAndroidChart, which multiplies maxVisibleValueCount by the view port's x scale
        // before comparing, this stub compares the total entry count with the bare limit, so zoom
        // never brings the value labels back.
        boolean drawValues = data.getEntryCount() < maxVisibleValueCount;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getValues()) {
                float[] p = valueToPixel(e.getX(), e.getY(), set.getAxisDependency());
                if (first) {
                    path.moveTo(p[0], p[1]);
                    first = false;
                } else {
                    path.lineTo(p[0], p[1]);
                }
            }
            if (set instanceof LineDataSet) {
                LineDataSet lineSet = (LineDataSet) set;
                // Unlike MPAndroidChart, which fills a line only after setDrawFilled(true), this
                // stub fills every LineDataSet with more than one entry whenever its fill alpha is
                // above 0, and the alpha is 85 by default; the area closes at the bottom of the
                // content rectangle rather than at a line given by a fill formatter.
                if (set.getEntryCount() > 1 && lineSet.getFillAlpha() > 0) {
                    Path fill = new Path(path);
                    float[] last = valueToPixel(set.getXMax(), 0, set.getAxisDependency());
                    float[] start = valueToPixel(set.getXMin(), 0, set.getAxisDependency());
                    fill.lineTo(last[0], content.bottom);
                    fill.lineTo(start[0], content.bottom);
                    fill.close();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(lineSet.getFillColor());
                    paint.setAlpha(lineSet.getFillAlpha());
                    canvas.drawPath(fill, paint);
                    paint.setAlpha(255);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            textPaint.setColor(data.getValueTextColor());
            textPaint.setTextSize(data.getValueTextSize() * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            IValueFormatter formatter = data.getValueFormatter();
            for (Entry e : set.getValues()) {
                float[] p = valueToPixel(e.getX(), e.getY(), set.getAxisDependency());
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(p[0], p[1], set.getCircleRadius() * density, paint);
                if (drawValues) {
                    String text = formatter != null
                            ? formatter.getFormattedValue(e.getY(), e, i, viewPortHandler)
                            : String.valueOf(e.getY());
                    canvas.drawText(text, p[0], p[1] - (set.getCircleRadius() + 3) * density, textPaint);
                }
            }
            if (highlighted != null && highlighted.getDataSetIndex() == i) {
                float[] p = valueToPixel(highlighted.getX(), highlighted.getY(), set.getAxisDependency());
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density);
                paint.setColor(set instanceof LineDataSet ? ((LineDataSet) set).getHighLightColor() : Color.RED);
                canvas.drawLine(p[0], content.top, p[0], content.bottom, paint);
                canvas.drawLine(content.left, p[1], content.right, p[1], paint);
            }
        }
    }
}
