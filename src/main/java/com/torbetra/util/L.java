/*
 * Logging front end: i and e go to logcat only while isDebug is set, but ii always logs and also
 * passes the text to Logger for the file.
 */
package com.torbetra.util;

import android.util.Log;

/**
 * 日志输出
 */
public class L {
    public static final String TAG = "torbetra";
    /** 是否输出调试日志 */
    public static boolean isDebug = true;

    public static void i(Object msg) {
        if (isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(Object msg) {
        if (isDebug) {
            if (msg instanceof Throwable) {
                // Passing the Throwable as well puts its stack trace in logcat, not just its
                // toString text.
                Log.e(TAG, String.valueOf(msg), (Throwable) msg);
            } else {
                Log.e(TAG, String.valueOf(msg));
            }
        }
    }

    /**
     * 重要信息：不受isDebug控制，同时写入日志文件
     */
    public static void ii(Object msg) {
        Log.i(TAG, String.valueOf(msg));
        // This only reaches the file once Logger.setContext has been given a context.
        Logger.append(String.valueOf(msg), false);
    }
}
