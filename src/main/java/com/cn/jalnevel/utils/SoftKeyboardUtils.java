/*
 * Shows and hides the soft keyboard through the InputMethodManager, either for a given view or for
 * whatever view has focus in an activity. Hiding needs a window token, taken from the focused or
 * given view.
 */
package com.cn.jalnevel.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Description:弹出软键盘工具类
 */

public class SoftKeyboardUtils {
    /**
     * Description:弹出键盘
     */
    public static void showKeyboard(final Context context, final View view) {
        // Focus is requested first and the keyboard is asked for 100 ms later on a Handler bound
        // to the calling thread's Looper, so this must run on a thread with one, normally the main
        // thread.
        view.setFocusable(true);
        view.requestFocus();
        // 延迟100ms后再弹出键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 取得输入管理器
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // 显示输入法
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }

    /**
     * 关闭键盘 hideSoftInputFromWindow
     *
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        final View v = activity.getCurrentFocus();
        // Nothing has focus, so there is no window token to hide with.
        if (v == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /*** 关闭软件盘 */
    public static void hideKeyboardForView(Context context, EditText editText) {
        // 隐藏输入框
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /*** 键盘是否处于激活状态 */
    public static boolean isKeyboardActive(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // True when any view is active in the input method; it does not measure whether the
        // keyboard is drawn.
        return imm.isActive();
    }
}
