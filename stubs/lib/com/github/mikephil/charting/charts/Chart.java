// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.x), not served here: a small replacement
// with the members the app calls, drawing the given lines and bars plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Base of the charts: holds the data, legend, axes and description, and draws the axes, the legend
 * and (through drawData) the data into the content area of the view. A tap selects the nearest
 * entry and reports it to the OnChartValueSelectedListener.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T data;
    protected final Description description = new Description();
    protected final Legend legend = new Legend();
    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected OnChartValueSelectedListener selectionListener;
    protected boolean touchEnabled = true;
    /**
     * Like the other touch flags after touchEnabled, this one is only stored and nothing here
     * reads it. The stub has no dragging, zooming, pinch or double-tap zoom, or highlight on drag,
     * which MPAndroidChart gives when these are on.
     */
    protected boolean dragEnabled = true;
    protected boolean scaleEnabled = true;
    protected boolean pinchZoom = false;
    protected boolean doubleTapToZoomEnabled = true;
    protected boolean highlightPerDragEnabled = true;
    protected boolean drawGridBackground = false;
    protected float dragDecelerationFrictionCoef = 0.9f;
    protected int maxVisibleValueCount = 100;
    protected Highlight highlighted;
    protected String noDataText = "No chart data available.";

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public Description getDescription() {
        return description;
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

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        this.highlightPerDragEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        this.dragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    /**
     * Value labels are drawn only while the data has fewer entries than this.
     */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    /**
     * Drawn at once: the replacement does not animate.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /**
     * As with animateX, the duration is ignored and the chart is only redrawn. MPAndroidChart
     * animates the y values over that time.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /**
     * The whole data range is always in view (no zooming), so the value is already visible;
     * only the drawing is refreshed.
     */
    public void centerViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        invalidate();
    }

    // Value ranges

    protected float barWidth() {
        return 0f;
    }

    protected float xMin() {
        if (xAxis.isAxisMinCustom()) {
            return xAxis.getAxisMinimum();
        }
        return data == null ? 0 : data.getXMin() - barWidth() / 2;
    }

    protected float xMax() {
        if (xAxis.isAxisMaxCustom()) {
            return xAxis.getAxisMaximum();
        }
        float max = data == null ? 1 : data.getXMax() + barWidth() / 2;
        return max <= xMin() ? xMin() + 1 : max;
    }

    protected float yMin(YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        if (axis.isAxisMinCustom()) {
            return axis.getAxisMinimum();
        }
        return data == null ? 0 : data.getYMin();
    }

    protected float yMax(YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        float max;
        if (axis.isAxisMaxCustom()) {
            max = axis.getAxisMaximum();
        } else {
            max = data == null ? 1 : data.getYMax();
        }
        float min = yMin(dependency);
        return max <= min ? min + 1 : max;
    }

    /**
     * Pixel position of a value pair inside the content area.
     */
    protected abstract float[] valueToPixel(float x, float y, YAxis.AxisDependency dependency);

    protected abstract void drawData(Canvas canvas);

    // Drawing

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateViewPort(w, h);
    }

    private void updateViewPort(int w, int h) {
        float density = getResources().getDisplayMetrics().density;
        float legendSpace = legend.isEnabled() && !legend.isDrawInsideEnabled() ? 20 * density : 0;
        viewPortHandler.setChartDimens(w, h, 36 * density, 12 * density, 36 * density,
                24 * density + legendSpace);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPortHandler.getChartWidth() != getWidth() || viewPortHandler.getChartHeight() != getHeight()) {
            updateViewPort(getWidth(), getHeight());
        }
        float density = getResources().getDisplayMetrics().density;
        if (data == null || data.getEntryCount() == 0) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(12 * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        RectF content = viewPortHandler.getContentRect();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawAxes(canvas, content, density);
        drawData(canvas);
        drawLegend(canvas, content, density);
        if (description.isEnabled()) {
            textPaint.setColor(description.getTextColor());
            textPaint.setTextSize(description.getTextSize() * density);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - description.getXOffset() * density,
                    getHeight() - description.getYOffset() * density, textPaint);
        }
    }

    /**
     * Only the bare axis lines are drawn. This stub draws no axis labels or grid lines, which
     * MPAndroidChart draws by default.
     */
    protected void drawAxes(Canvas canvas, RectF content, float density) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
    }

    protected void drawLegend(Canvas canvas, RectF content, float density) {
        if (!legend.isEnabled()) {
            return;
        }
        textPaint.setTextSize(legend.getTextSize() * density);
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        float form = legend.getFormSize() * density;
        float x = content.left;
        float y = legend.isDrawInsideEnabled() ? content.bottom - 4 * density : getHeight() - 6 * density;
        List<? extends IDataSet<? extends Entry>> sets = data.getDataSets();
        for (IDataSet<? extends Entry> set : sets) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            if (legend.getForm() == Legend.LegendForm.LINE) {
                canvas.drawRect(x, y - form / 2 - density, x + form, y - form / 2 + density, paint);
            } else {
                canvas.drawRect(x, y - form, x + form, y, paint);
            }
            x += form + 4 * density;
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, y, textPaint);
            x += textPaint.measureText(label) + legend.getXEntrySpace() * density;
        }
    }

    // Selection

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Any ACTION_UP selects, even at the end of a drag. A second tap on the entry that is
            // already selected selects it again and calls onValueSelected again, whereas
            // MPAndroidChart clears the highlight and calls onNothingSelected.
            selectNearest(event.getX(), event.getY());
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void selectNearest(float px, float py) {
        Entry nearest = null;
        int nearestSet = -1;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            for (Entry e : set.getValues()) {
                float[] p = valueToPixel(e.getX(), e.getY(), set.getAxisDependency());
                double d = Math.hypot(p[0] - px, p[1] - py);
                if (d < best) {
                    best = d;
                    nearest = e;
                    nearestSet = i;
                }
            }
        }
        float limit = 48 * getResources().getDisplayMetrics().density;
        if (nearest == null || best > limit) {
            highlighted = null;
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            highlightValue(new Highlight(nearest.getX(), nearest.getY(), nearestSet), nearest);
        }
        invalidate();
    }

    /**
     * Selects the given entry as a tap on it would.
     */
    public void highlightValue(Highlight highlight, Entry entry) {
        highlighted = highlight;
        if (selectionListener != null) {
            selectionListener.onValueSelected(entry, highlight);
        }
        invalidate();
    }
}
