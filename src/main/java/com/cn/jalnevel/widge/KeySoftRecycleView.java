/*
 * A RecyclerView that hides the soft keyboard and notifies an optional OnHideMenuListener whenever
 * the user taps or scrolls it, and that keeps its last item in view after a resize. Touch events
 * are copied into a GestureDetector whose listener does the hiding, while the RecyclerView's own
 * handling still decides the return value.
 */
package com.cn.jalnevel.widge;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cn.jalnevel.utils.SoftKeyboardUtils;

public class KeySoftRecycleView extends RecyclerView {

    public interface OnHideMenuListener {
        void onHideMenu();
    }
    private OnHideMenuListener hideMenuListener;
    private GestureDetector gestureDetector;

    public void setOnHideMenuListener(OnHideMenuListener hideMenuListener) {
        this.hideMenuListener = hideMenuListener;
    }

    public KeySoftRecycleView(Context context) {
        super(context);
        initGestureDetector();
    }

    public KeySoftRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public KeySoftRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector only observes here; returning super's result keeps normal scrolling and
        // item clicks working.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getAdapter() != null) {
            // Keeps the last item visible when the height changes, for example when an opening
            // keyboard shrinks the view.
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The view's context must be an Activity, or this cast throws ClassCastException.
            SoftKeyboardUtils.hideKeyboard((Activity) getContext());
            if(hideMenuListener != null){
                hideMenuListener.onHideMenu();
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
            // onScroll fires repeatedly during one drag, so the keyboard hide and onHideMenu can
            // run many times per gesture.
            SoftKeyboardUtils.hideKeyboard((Activity) getContext());
            if(hideMenuListener != null){
                hideMenuListener.onHideMenu();
            }
            return super.onScroll(downEvent, currentEvent, distanceX, distanceY);
        }
    }
}
