/*
 * Draws a circular progress indicator: a full background ring, an arc starting at startAngle whose
 * sweep is progress out of max, and optionally a whole-number percentage with a smaller "%"
 * centred inside. Colours, widths, text size, max, start angle and text visibility come from
 * layout attributes. setProgress clamps the value to [0, max] and requests a redraw from any
 * thread.
 */
package com.cn.jalnevel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.cn.jalnevel.R;

/**
 * @ Des: 百分比进度条 view
 */
public class PercentageRoundProgress extends View {
    private Paint progressPaint = new Paint();
    private Paint textPaint = new Paint();
    /*背景颜色*/
    private int backgroundColor;
    /*背景stroke width*/
    private float strokeWidth;
    /*进度条颜色*/
    private int progressColor;
    /*进度条stroke width*/
    private float progressStrokeWidth;
    /*进度条 开始的角度*/
    private int startAngle;
    /*进度*/
    private int progress;
    /*总进度*/
    private int max;
    /*显示的文字*/
    private String text;
    /*文字颜色*/
    private int textColor;
    /*文字大小*/
    private float textSize;
    /*是否显示文字*/
    private boolean showText;

    public PercentageRoundProgress(Context context) {
        this(context, null);
    }

    public PercentageRoundProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentageRoundProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indices are positions in the PercentageRoundProgress array. The defaults are a red ring,
        // green arc and text, 5 px width, 14 px text, max 100, start angle 90 and text shown.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PercentageRoundProgress);
        backgroundColor = typedArray.getColor(4, Color.RED);
        strokeWidth = typedArray.getDimension(5, 5);

        progressColor = typedArray.getColor(2, Color.GREEN);
        // The arc width defaults to the ring width when its attribute is not set.
        progressStrokeWidth = typedArray.getDimension(3, strokeWidth);

        text = typedArray.getString(7);
        textColor = typedArray.getColor(8, Color.GREEN);
        textSize = typedArray.getDimension(1, 14);
        max = typedArray.getInteger(0, 100);
        startAngle = typedArray.getInt(6, 90);
        showText = typedArray.getBoolean(9, true);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = getWidth() / 2;
        int centerY = getHeight() / 2;
        // The radius comes from the width only. For example, width 200 with stroke 10 gives center
        // 100 and radius 100 - 5 = 95, so the stroke's outer edge touches the sides.
        int radius = (int) (center - strokeWidth / 2);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(backgroundColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, centerY, radius, progressPaint);

        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(0);
        // The "%" sign is drawn 4 px smaller than the digits.
        textPaint.setTextSize(textSize - 4);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setColor(progressColor);
        RectF oval = new RectF(center - radius, centerY - radius, center + radius, centerY + radius);
        // The sweep uses integer math: progress 25 of max 100 gives 25 * 360 / 100 = 90 degrees.
        // When max is 0, no arc is drawn.
        int sweepAngle = max == 0 ? 0 : progress * 360 / max;
        canvas.drawArc(oval, startAngle, sweepAngle, false, progressPaint);

        progressPaint.setStrokeWidth(0);
        progressPaint.setColor(textColor);
        // Float division is truncated, so 1 of 3 gives 33. When max and progress are both 0, the
        // 0/0 result is cast to 0.
        int percent = (int) ((float) progress / (float) max * 100);
        if (showText) {
            progressPaint.setTextSize(textSize);
            String s = percent + "";
            Rect bounds = new Rect();
            progressPaint.getTextBounds(s, 0, s.length(), bounds);
            float textWidth = bounds.width();
            float textHeight = bounds.height();
            Rect percentBounds = new Rect();
            String percentText = "%";
            textPaint.getTextBounds(percentText, 0, percentText.length(), percentBounds);
            float presentTextWidth = percentBounds.width();

            // The digits and "%" are centred as one unit. With digit width 40, "%" width 20 and
            // center 100, the digits start at 70 and the "%" starts at 100 + (40 - 20) / 2 = 110,
            // exactly where the digits end.
            float xOffset = center - (textWidth + presentTextWidth) / 2;
            // The baseline moves down by half the digit height, so the digits sit roughly centred
            // vertically.
            float yOffset = centerY + textHeight / 2;
            canvas.drawText(s, xOffset, yOffset, progressPaint);
            canvas.drawText(percentText, center + (textWidth - presentTextWidth) / 2, yOffset, textPaint);
        }
    }

    /**
     * A negative max throws. The new max applies on the next draw, and this method does not
     * request one.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are stored as max, so 150 with max 100 becomes 100. postInvalidate lets
        // this method be called off the UI thread.
        this.progress = progress > max ? max : progress;
        postInvalidate();
    }

}
