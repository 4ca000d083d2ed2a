/*
 * Screen size from display metrics cached on first use, an API level check, and a version name and
 * code returned as fixed literals.
 */
package com.cn.jalnevel.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class SystemInfoUtils {
    /**
     * Filled from the first context passed in and reused for every later call, whatever context
     * those calls pass.
     */
    private static DisplayMetrics displayMetrics;

    public static boolean isAtLeastMarshmallow() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        if (displayMetrics == null) {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
        return displayMetrics;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics2(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics2(context).heightPixels;
    }

    public static String getVersionName() {
        return "0.9.7";
    }

    public static int getVersionCode() {
        return 97;
    }
}
