package com.jalnevel.widget.calendar.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 类说明：按月翻页的ViewPager，每页一个月，从 CENTER_POSITION 开始可前后翻
 */
public class MonthPager extends ViewPager {

    public static final int CENTER_POSITION = 1000;

    private int viewHeight;

    public MonthPager(Context context) {
        this(context, null);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fixed height of the pager in pixels; 0 keeps the layout's own height.
     */
    public void setViewheight(int viewHeight) {
        this.viewHeight = viewHeight;
        requestLayout();
    }

    public int getCurrentPosition() {
        return getCurrentItem();
    }

    /**
     * Turns {@code offset} pages (months) from the current one.
     */
    public void selectOtherMonth(int offset) {
        setCurrentItem(getCurrentItem() + offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
