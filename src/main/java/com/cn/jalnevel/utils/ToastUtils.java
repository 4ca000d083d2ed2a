/*
 * Shows toasts from any thread by posting to the main looper and reusing one shared Toast, so a
 * new message replaces the one on screen instead of queueing behind it.
 */
package com.cn.jalnevel.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * toast
 */
public class ToastUtils {

  /**
   * Created once from the application context and then kept; it is only touched on the main
   * thread.
   */
  private static Toast toast;

  private static Handler mainHandler = new Handler(Looper.getMainLooper());

  public static void showToast(final Context context, String msg) {
    showToast(context, msg, Toast.LENGTH_SHORT);
  }

  public static void showToast(final Context context, int resId) {
    showToast(context, resId, Toast.LENGTH_SHORT);
  }

  /**
   * The resource is resolved on the calling thread, so this overload needs a non-null context.
   */
  public static void showToast(final Context context, int resId, final int duration) {
    showToast(context, context.getResources().getString(resId), duration);
  }

  public static void showToast(final Context context, final String msg, final int duration) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (toast != null) {
          toast.setText(msg);
          toast.setDuration(duration);
        } else if (context == null) {
          return;
        } else {
          toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        }
        toast.show();
      }
    });
  }
}
