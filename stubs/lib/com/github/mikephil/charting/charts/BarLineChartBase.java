// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.x), not served here: a small replacement
// with the members the app calls, drawing the given lines and bars plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Charts with an x axis along the bottom and y axes at the sides.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float[] valueToPixel(float x, float y, YAxis.AxisDependency dependency) {
        RectF content = viewPortHandler.getContentRect();
        float minX = xMin();
        float maxX = xMax();
        float minY = yMin(dependency);
        float maxY = yMax(dependency);
        float px = content.left + (x - minX) / (maxX - minX) * content.width();
        float py = content.bottom - (y - minY) / (maxY - minY) * content.height();
        return new float[]{px, py};
    }

    /**
     * Pixel position of the given entry on the chart.
     */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        if (e == null) {
            return null;
        }
        float[] p = valueToPixel(e.getX(), e.getY(), axis);
        return MPPointF.getInstance(p[0], p[1]);
    }
}
