/*
 * A pull-to-refresh layout that stops intercepting a gesture once it turns out to be a horizontal
 * drag, so horizontally scrolling children keep receiving it. The down point is stored on
 * ACTION_DOWN and each move is compared against the system touch slop. Once isIntercepting is set,
 * the layout declines every later move of the same gesture until UP or CANCEL resets it.
 */
package com.cn.jalnevel.widge;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.cn.jalnevel.R;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean isIntercepting;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.setColorSchemeResources(R.color.font_color_1296db);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                isIntercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isIntercepting) {
                    return false;
                }
                final float curX = ev.getX();
                final float curY = ev.getY();
                final float dx = Math.abs(curX - downX);
                final float dy = Math.abs(curY - downY);
                // With a slop of 8, dx 20 and dy 5 mark the gesture as horizontal, while dx 20 and
                // dy 30 is left to the refresh layout.
                if (dx > touchSlop && dx > dy) {
                    isIntercepting = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isIntercepting = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
