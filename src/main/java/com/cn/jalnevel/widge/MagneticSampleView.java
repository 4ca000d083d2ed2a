/*
 * Draws the collected magnetometer samples as dots in an oblique 3D view, inside a circle with
 * three labelled axes. addSample and reset change the sample list and the running maximum length,
 * then invalidate. onDraw scales every sample by radius / maxLength, so a sample as long as the
 * longest one gets length radius, the same as an axis end. Axes and dots go through the same
 * project() call, so they line up on screen.
 */
package com.cn.jalnevel.widge;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the magnetometer calibration samples: each (x, y, z) point is projected obliquely onto the
 * view, together with the three axes and the outline of the sphere the samples should cover. Points
 * are scaled by the largest sample length seen so far.
 */
public class MagneticSampleView extends View {

    /**
     * COS30 is the horizontal factor of the projection; SIN30 is sin 30° written directly as 0.5.
     */
    private static final double COS30 = Math.cos(Math.PI / 6);
    private static final double SIN30 = 0.5;

    private final float density;
    /**
     * Samples are kept unscaled. Scaling happens at draw time, so earlier points shrink when a
     * longer sample raises maxLength.
     */
    private final List<float[]> samples = new ArrayList<>();
    /**
     * Only grows until reset(); 0 means there is nothing to scale by, and onDraw then draws no
     * points.
     */
    private float maxLength;
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private MagneticSampleView(Activity activity, float density) {
        super(activity);
        this.density = density;
        axisPaint.setColor(Color.parseColor("#999999"));
        axisPaint.setStrokeWidth(density);
        axisPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setColor(Color.parseColor("#0FAAF4"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(12 * density);
        // The view is built in code, so it fills its parent unless the caller replaces these
        // params.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static MagneticSampleView create(Activity activity, float density) {
        return new MagneticSampleView(activity, density);
    }

    public void addSample(float x, float y, float z) {
        samples.add(new float[]{x, y, z});
        // Euclidean length of the sample, e.g. (3, 4, 0) gives 5.
        maxLength = Math.max(maxLength, (float) Math.sqrt(x * x + y * y + z * z));
        invalidate();
    }

    public void reset() {
        samples.clear();
        maxLength = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The 16dp margin leaves room for the axis labels. For example, a 300x200 px view at
        // density 2 gives 100 - 32 = 68 px.
        float radius = Math.min(getWidth(), getHeight()) / 2f - 16 * density;
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, axisPaint);
        drawAxis(canvas, cx, cy, radius, 1, 0, 0, "X");
        drawAxis(canvas, cx, cy, radius, 0, 1, 0, "Y");
        drawAxis(canvas, cx, cy, radius, 0, 0, 1, "Z");
        // Without samples maxLength is 0, and the scale below would divide by zero.
        if (maxLength <= 0) {
            return;
        }
        float pointRadius = 2 * density;
        for (float[] sample : samples) {
            // With radius 68 and maxLength 50, scale is 1.36, so the longest sample is drawn at
            // length 68 before projection.
            float scale = radius / maxLength;
            float[] p = project(sample[0] * scale, sample[1] * scale, sample[2] * scale);
            canvas.drawCircle(cx + p[0], cy + p[1], pointRadius, pointPaint);
        }
    }

    private void drawAxis(Canvas canvas, float cx, float cy, float radius, float x, float y, float z, String name) {
        // The unit axis vector times radius ends at the same distance as the longest sample.
        float[] end = project(x * radius, y * radius, z * radius);
        canvas.drawLine(cx, cy, cx + end[0], cy + end[1], axisPaint);
        // The label sits 2dp right of the axis end and 2dp above it.
        canvas.drawText(name, cx + end[0] + 2 * density, cy + end[1] - 2 * density, textPaint);
    }

    /**
     * Oblique projection: x to the lower left, y to the lower right, z up (screen y grows down).
     */
    private float[] project(float x, float y, float z) {
        // Example: (10, 0, 0) gives sx = -8.66 and sy = 5, and (0, 0, 10) gives (0, -10).
        float sx = (float) ((y - x) * COS30);
        float sy = (float) ((x + y) * SIN30 - z);
        return new float[]{sx, sy};
    }
}
