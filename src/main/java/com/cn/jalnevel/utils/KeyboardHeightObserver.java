/*
 * Detects the soft keyboard opening or closing by watching the visible height of an activity's
 * window on every global layout. listen creates an observer, which registers itself on the decor
 * view's tree observer, and then stores the listener; callbacks report the height change in
 * pixels.
 */
package com.cn.jalnevel.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightObserver {
    private KeyboardListener listener;

    private View rootView;
    /**
     * The last height that counted as a state; 0 means nothing has been measured yet.
     */
    int previousHeight;

    public KeyboardHeightObserver(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);

                int height = r.height();
                // The first layout only records the baseline, so nothing is reported at start.
                if(previousHeight == 0) {
                    previousHeight = height;
                    return;
                }
                if(previousHeight == height) return;

                // Changes of 200 px or less do not move the baseline, so several small shrinks
                // that together pass 200 px are reported as one change against it. For example,
                // 1920 to 1100 reports onKeyboardShown(820).
                if(previousHeight - height > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(previousHeight - height);
                    }
                    previousHeight = height;
                } else if(height - previousHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(height - previousHeight);
                    }
                    previousHeight = height;
                }
            }
        });
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public static void listen(Activity activity, KeyboardListener listener) {
        new KeyboardHeightObserver(activity).setListener(listener);
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden(int keyboardHeight);
    }
}
