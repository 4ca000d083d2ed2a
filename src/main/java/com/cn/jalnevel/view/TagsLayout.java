/*
 * Flow layout for tags: it places children left to right and starts a new row when the next child
 * would pass the inner width. onMeasure computes each visible child's bounds and stores them as a
 * ChildBounds in that child's tag, which overwrites any tag set elsewhere. onLayout only reads
 * those tags back, so it depends on a measure pass having run first. The spacing between items
 * comes from styled attributes.
 */
package com.cn.jalnevel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cn.jalnevel.R;

public class TagsLayout extends LinearLayout {
    /**
     * Added after every item when widths are summed, but left out of the item's own right edge.
     */
    private int horizontalSpacing;

    private int verticalSpacing;

    public TagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both spacings fall back to 0 when the attribute is not set.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TagsLayout);
        if (a != null) {
            horizontalSpacing = a.getDimensionPixelSize(
                    0, 0);
            verticalSpacing = a.getDimensionPixelSize(
                    1, 0);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int count = getChildCount();

        int l = this.getPaddingLeft();
        int t = this.getPaddingTop();

        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            // Gone children are skipped in both passes, so they take no space and get no bounds.
            if (childView.getVisibility() == View.GONE) {
                continue;
            }

            // 测量每一个子视图
            this.measureChild(childView, widthMeasureSpec,
                    heightMeasureSpec);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) childView
                    .getLayoutParams();
            // 此处增加onlayout中的换行判断，用于计算所占宽高
            int itemWidth = childView.getMeasuredWidth()
                    + lp.leftMargin + lp.rightMargin + horizontalSpacing;
            int itemHeight = childView.getMeasuredHeight()
                    + lp.topMargin + lp.bottomMargin + verticalSpacing;

            lineWidth += itemWidth;
            // Example: with an inner width of 300 and items 120 wide, two items reach 240, and the
            // third makes 360. The row then closes at width 240, and the third item starts a new
            // row with lineWidth 120.
            if (lineWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {// 换行
                // Taking the item width as well keeps one item wider than the inner width from
                // being measured narrower than itself.
                width = Math.max(width, Math.max(lineWidth - itemWidth, itemWidth));
                // The finished row's height is added before lineHeight is reset, so the new row's
                // top is the sum of all rows above it.
                height += lineHeight;
                lineHeight = itemHeight;
                lineWidth = itemWidth;

                // store child position
                ChildBounds childBounds = new ChildBounds(l, t + height, l + itemWidth - horizontalSpacing, t +
                        childView.getMeasuredHeight() + height);
                childView.setTag(childBounds);
            } else {
                // store child position
                ChildBounds childBounds = new ChildBounds(l + lineWidth - itemWidth, t + height, l + lineWidth -
                        horizontalSpacing, t + childView.getMeasuredHeight() + height);
                childView.setTag(childBounds);
                lineHeight = Math.max(lineHeight, itemHeight);
            }
        }
        // The widest of the finished rows and the current row, before padding.
        maxWidth = Math.max(width, lineWidth);
        // At most width
        maxWidth += this.getPaddingLeft() + this.getPaddingRight();
        // At most height
        int exactHeight = sizeHeight;
        // The last row is never closed inside the loop, so its lineHeight is added here along with
        // the padding.
        maxHeight = height + lineHeight + getPaddingTop() + getPaddingBottom();

        // EXACTLY uses the size from the spec; any other mode uses the measured content size.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth
                : maxWidth, (modeHeight == MeasureSpec.EXACTLY ? exactHeight : maxHeight));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.GONE) {
                continue;
            }
            // Uses the bounds stored by onMeasure; a visible child without them would fail this
            // cast.
            ChildBounds childBounds = (ChildBounds) view.getTag();
            view.layout(childBounds.left,
                    childBounds.top,
                    childBounds.right,
                    childBounds.bottom);
        }
    }

    /**
     * Child rectangle in this layout's coordinates, computed once per measure pass.
     */
    public class ChildBounds {
        public int left, top, right, bottom;

        public ChildBounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
