/*
 * Lays out the tab views in a row and draws the sliding underline under the selected tab.
 * setScrollPosition stores the pager position and offset and requests a redraw. onDraw blends the
 * selected child's edges with the next child's edges by that offset and paints a bar of
 * indicatorHeight along the bottom. The divider width does two jobs: it becomes the leading margin
 * of children that get a divider, and it sets the width of the underline, which is centered in the
 * tab.
 */
package com.jalnevel.widget.vpindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

/**
 * header indicator
 */
class IndicatorLinearLayout extends LinearLayout {

	/**
	 * Read from the given default style; the TypedArray indices 0, 1 and 2 used below follow this
	 * array's order.
	 */
	private static final int[] DIVIDER_ATTRS = {
        android.R.attr.divider,
        android.R.attr.showDividers,
        android.R.attr.dividerPadding
    };

    private boolean showIndicator = true;
    private int selectedPosition;
    private float selectionOffset;
    int indicatorHeight;
    private Paint indicatorPaint;

    int indicatorWidth;
    private Paint dividerPaint;
    private int paintColor;
    private Drawable divider;


    private int dividerPadding;
    private int showDividers;
    private int dividerWidth;
    private int dividerHeight;

    public IndicatorLinearLayout(Context context) {
        this(context, 0);
    }

    public IndicatorLinearLayout(Context context, int defStyle) {
        super(context);

        TypedArray a =
                context.obtainStyledAttributes(null, DIVIDER_ATTRS, defStyle, 0);
        setDividerDrawable(a.getDrawable(0));
        dividerPadding = a.getDimensionPixelSize(2, 0);
        showDividers = a.getInteger(1, 0);
        // Both start at 2dp in pixels, for example 6px at density 3.
        indicatorWidth = indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint = new Paint();
        dividerPaint = new Paint();
        paintColor = -1;
        dividerPaint.setColor(paintColor);
        a.recycle();
    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        if (divider == this.divider) {
            return;
        }
        this.divider = divider;
        if (divider != null) {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // With no divider drawable, the view skips onDraw until setScrollPosition turns drawing
        // back on.
        setWillNotDraw(divider == null);
        requestLayout();
    }

    public void setScrollPosition(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        // Needed so the underline draws even when setDividerDrawable has turned drawing off.
        setWillNotDraw(false);
        Log.i("IcsLinearLayout", "offset: " + positionOffset);
        invalidate();
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        final int index = indexOfChild(child);
        final int orientation = getOrientation();
        final LayoutParams params = (LayoutParams) child.getLayoutParams();
        // When the middle-divider flag is set and a visible child comes before this one, the child
        // gets the divider width (or height, if vertical) as its leading margin. The margin is
        // written into the child's own LayoutParams before the normal measure.
        if (shouldDrawDivider(index)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }

        final int count = getChildCount();
        if (index == count - 1 && shouldDrawDivider(count)) {
            if (orientation == VERTICAL) {
                params.bottomMargin = dividerHeight;
            } else {
                params.rightMargin = dividerWidth;
            }
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
                parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int height = getHeight();
        final int childCount = getChildCount();

        if (childCount > 0) {
            // Relies on selectedPosition being a valid child index.
            final View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color2 = Color.parseColor("#138bd6");
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                View beforeTitle = getChildAt(selectedPosition + 1);
                int beforeLeft = beforeTitle.getLeft();
                int beforeRight = beforeTitle.getRight();

                // Linear blend toward the next tab: with the selected tab at 0..100, the next tab
                // at 100..200 and an offset of 0.25, the bar spans 25..125.
                left = (int) (beforeLeft * selectionOffset + left * (1f - selectionOffset));
                right = (int) (beforeRight * selectionOffset + right * (1f - selectionOffset));
            }

            int padding = 0;
            if (dividerWidth != 0) {
                // Narrows the bar to dividerWidth, centered in the span. A 125px span with a
                // dividerWidth of 78 gives padding 23 and a 79px bar; a span narrower than
                // dividerWidth sets padding to 0, so the bar fills the span.
                padding = (right - left - dividerWidth) / 2;
            }
            if (padding < 0) {
                padding = 0;
            }
            if (showIndicator) {
                indicatorPaint.setColor(color2);
                canvas.drawRect(left + padding, height - indicatorHeight, right - padding, height, indicatorPaint);
            }
        }
    }

    /**
     * Only stores the width; no layout or redraw is requested here.
     */
    public void setDividerWidth(int width) {
        dividerWidth = width;
    }

    /**
     * Index 0 never gets a divider; with SHOW_DIVIDER_MIDDLE set, any other index gets one only if
     * some earlier child is not GONE.
     */
    private boolean shouldDrawDivider(int index) {
        if (index == 0 || index == getChildCount()) {
            return false;
        }
        if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
            for (int i = index - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != GONE) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
