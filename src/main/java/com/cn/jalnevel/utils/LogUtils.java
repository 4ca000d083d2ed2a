/*
 * Static wrappers over android.util.Log. Every one-argument method passes the fixed default tag to
 * its two-argument twin, which does the logging. The many names map onto a few levels: log, debug,
 * logDefault, logWithTag, d and b write at debug level; info, print, i and c write at info; trace
 * writes at verbose; warn writes at warn; and e writes at error. Every message goes through
 * String.valueOf, so a null message is logged as the text "null".
 */
package com.cn.jalnevel.utils;

import android.util.Log;

/**
 * 日志工具：每个方法可带一个标签，不带时用默认标签
 */
public class LogUtils {

    /**
     * Tag used by every one-argument method; filter on it to see their output.
     */
    private static final String DEFAULT_TAG = "TTA";

    public static void log(String msg) {
        log(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        info(DEFAULT_TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void trace(String msg) {
        trace(DEFAULT_TAG, msg);
    }

    public static void trace(String tag, String msg) {
        // Verbose is the lowest Log level, so a log filter set above it hides these lines.
        Log.v(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        warn(DEFAULT_TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        print(DEFAULT_TAG, msg);
    }

    public static void print(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logDefault(String msg) {
        logDefault(DEFAULT_TAG, msg);
    }

    public static void logDefault(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logWithTag(String msg) {
        logWithTag(DEFAULT_TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        // Only this pair logs at error level.
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void b(String msg) {
        b(DEFAULT_TAG, msg);
    }

    public static void b(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void c(String msg) {
        c(DEFAULT_TAG, msg);
    }

    public static void c(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
