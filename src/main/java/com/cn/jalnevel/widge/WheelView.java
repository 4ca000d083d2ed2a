/*
 * Lays the items on a vertical strip whose only position is scrollOffset. A drag changes it
 * directly; a fling or a snap animates it through the OverScroller, and computeScroll copies the
 * scroller's position into it each frame. When motion ends, settle() snaps to the nearest multiple
 * of itemHeight, and onSettled() stores the selection and notifies the listener. setSelection
 * jumps without notifying. onDraw places item i at i * itemHeight - scrollOffset from the vertical
 * center.
 */
package com.cn.jalnevel.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker of text items. {@code offset} rows are shown above and below the selected
 * row in the middle; a drag or fling stops on the nearest item, which becomes the selection and is
 * reported to the listener.
 */
public class WheelView extends View {

    public interface OnWheelPickerListener {
        void onWheelChanged(int position, String item);
    }

    private final List<String> items = new ArrayList<>();
    private OnWheelPickerListener listener;
    /**
     * The default of 1 makes the wheel three rows tall.
     */
    private int offset = 1;
    /**
     * Index of the selected item; clamp() makes it 0 for an empty list as well.
     */
    private int selected;

    private final int itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /** scroll distance in pixels; item i is in the middle at i * itemHeight */
    private int scrollOffset;
    /**
     * Pointer y of the previous touch event; ACTION_MOVE scrolls by the difference from it.
     */
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Each row is 40dp tall; onMeasure and every scroll calculation rely on this fixed height.
        itemHeight = (int) (40 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(density);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnWheelPickerListener(OnWheelPickerListener listener) {
        this.listener = listener;
    }

    /**
     * Rows shown above and below the selected one.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Re-applies the current selection, so it is clamped into the new list and scrollOffset
        // matches it.
        setSelection(selected);
    }

    /**
     * Moves the wheel to the item without notifying the listener. Out-of-range positions are
     * clamped.
     */
    public void setSelection(int position) {
        // Stops a running fling or snap, so computeScroll cannot overwrite the jump or report a
        // selection afterwards.
        scroller.forceFinished(true);
        selected = clamp(position);
        scrollOffset = selected * itemHeight;
        invalidate();
    }

    public int getSelected() {
        return selected;
    }

    private int clamp(int position) {
        // For an empty list, min(position, -1) is -1 and max(0, -1) is 0, so the result is 0.
        return Math.max(0, Math.min(position, items.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: offset 1 at density 2 gives 3 * 80 = 240 px plus padding; resolveSize keeps the
        // result within the parent's constraint.
        int height = itemHeight * (offset * 2 + 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float density = getResources().getDisplayMetrics().density;
        // The two dividers lie half a row above and below the center, framing the middle row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        for (int i = 0; i < items.size(); i++) {
            // Example: with centerY 120, itemHeight 80 and scrollOffset 100, item 1 is centered at
            // 100, which is 20 px from the middle.
            float itemCenter = centerY + i * itemHeight - scrollOffset;
            // Rows more than one row height outside the view are skipped.
            if (itemCenter < -itemHeight || itemCenter > getHeight() + itemHeight) {
                continue;
            }
            // Only the item within half a row of the center is drawn darker and larger.
            boolean middle = Math.abs(itemCenter - centerY) < itemHeight / 2f;
            textPaint.setColor(middle ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            textPaint.setTextSize((middle ? 17 : 15) * density);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Ascent is negative and descent positive, so this shift centers the glyphs vertically
            // on itemCenter.
            float baseline = itemCenter - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(items.get(i), centerX, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to pick, the wheel does not scroll and the event gets default handling.
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes lastY - y positive, so scrollOffset grows and later
                // items move up into the middle.
                scrollOffset += (int) (lastY - event.getY());
                lastY = event.getY();
                // Keeps the offset between the first item (0) and the last one ((n - 1) *
                // itemHeight).
                scrollOffset = Math.max(0, Math.min(scrollOffset, (items.size() - 1) * itemHeight));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                // The tracker lasts for one gesture only; the next event obtains a new one.
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // A finger moving down has positive velocity but must lower the offset, hence
                    // the negation. The fling stays inside the same range as dragging.
                    scroller.fling(0, scrollOffset, 0, -velocity, 0, 0, 0, (items.size() - 1) * itemHeight);
                    // Stops exactly on an item once the fling ends, see computeScroll().
                } else {
                    // A slow release snaps straight to the nearest item.
                    settle();
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Returns true while the scroller still has an animation step to apply.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) {
                // When a fling ends, settle() starts a 200 ms snap. When that snap ends, settle()
                // finds the offset already on an item and calls onSettled().
                settle();
            }
        }
    }

    /**
     * Scrolls to the nearest item.
     */
    private void settle() {
        // Example: itemHeight 80 and scrollOffset 130 give 1.625, which rounds to 2, so the target
        // is 160 and the snap scrolls 30 px.
        int target = clamp(Math.round(scrollOffset / (float) itemHeight)) * itemHeight;
        if (target == scrollOffset) {
            onSettled();
        } else {
            scroller.startScroll(0, scrollOffset, 0, target - scrollOffset, 200);
        }
    }

    private void onSettled() {
        // Recomputes the index from the offset and snaps the offset to that exact multiple before
        // reporting.
        selected = clamp(Math.round(scrollOffset / (float) itemHeight));
        scrollOffset = selected * itemHeight;
        if (listener != null) {
            listener.onWheelChanged(selected, items.get(selected));
        }
    }
}
