/*
 * A bottom-bar radio button that adds an unread marker above its top compound drawable.
 * initAttributes reads the badge radius and colour once from the RadioButtonPoint styleable into a
 * shared Paint. onMeasure works out the badge's horizontal centre. onDraw then uses mode and
 * unreadNumber to either paint a dot itself or show, fill or hide an external count TextView
 * supplied through setUnreadNumberTextView. Because mode and unreadNumber are plain public fields,
 * a change to either only takes effect on the next draw pass.
 */
package com.cn.jalnevel.widge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.utils.DensityUtils;

public class CustomRadioBottom extends AppCompatRadioButton {

    private int badgeRadius;
    private int badgeColor;

    // 1: unread count, 2: dot, 3: nothing, 4: show the text view when the count is -1
    public int mode = 3;

    public int unreadNumber;
    private Paint paint;
    private int badgeCenterX;
    private TextView unreadNumberTextView;

    public CustomRadioBottom(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public CustomRadioBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public CustomRadioBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Index 1 of the styleable holds the radius, which defaults to 4dp converted to pixels,
        // and index 0 holds the colour. recycle releases the TypedArray after both values are
        // read.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RadioButtonPoint, defStyle, 0);
        badgeRadius = a.getDimensionPixelSize(1, DensityUtils.dpToPx(4.0F));
        badgeColor = a.getColor(0, 0xFFFE412D);
        a.recycle();
        paint = new Paint();
        paint.setColor(badgeColor);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final Drawable[] drawables = this.getCompoundDrawables();
        int drawableWidth = 0;
        if (drawables != null && drawables[1] != null) {
            drawableWidth = drawables[1].getIntrinsicWidth();
        }
        // drawables[1] is the top drawable, so this is its right edge when it is centred. For
        // example, a width of 100 with a 40px icon gives (100 + 40) / 2 = 70, which is the centre
        // 50 plus half the icon.
        badgeCenterX = (getMeasuredWidth() + drawableWidth) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mode) {
            case 2:
                // Using the radius as the y centre makes the dot touch the top edge of the view.
                canvas.drawCircle(badgeCenterX, badgeRadius, badgeRadius, paint);
                if (unreadNumberTextView != null) {
                    unreadNumberTextView.setVisibility(GONE);
                }
                break;
            case 1:
                // A count of zero or less leaves the text view as it was, so an earlier count
                // stays visible until mode changes.
                if (unreadNumber > 0 && unreadNumberTextView != null) {
                    unreadNumberTextView.setVisibility(VISIBLE);
                    unreadNumberTextView.setText(String.valueOf(unreadNumber));
                }
                break;
            case 4:
                // This only turns visibility on; whatever text the view already holds is left
                // unchanged.
                if (unreadNumber == -1 && unreadNumberTextView != null) {
                    unreadNumberTextView.setVisibility(VISIBLE);
                }
                break;

            case 3:
                if (unreadNumberTextView != null) {
                    unreadNumberTextView.setVisibility(GONE);
                }
                break;

            default:
                if (unreadNumberTextView != null) {
                    unreadNumberTextView.setVisibility(GONE);
                }
                break;
        }
    }

    public void setUnreadNumberTextView(TextView unreadNumberTextView) {
        this.unreadNumberTextView = unreadNumberTextView;
    }
}
