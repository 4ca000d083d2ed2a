/*
 * Converts between sp, dp and pixel sizes using the display metrics of the application's
 * resources, rounding each result to the nearest whole pixel by adding 0.5 before the int cast.
 */
package com.cn.jalnevel.utils;

import android.content.res.Resources;

import com.cn.jalnevel.TTAApplication;

public class DensityUtils {

    /**
     * Read once when the class loads, so the application instance must already exist before any
     * method here is first called.
     */
    private static final Resources resources = TTAApplication.getInstance().getResources();

    /**
     * 根据手机的分辨率从SP 的单位 转成为 PX(像素)
     */
    public static int spToPx(float spValue) {
        final float fontScale = resources.getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 PX(像素) 的单位 转成为 SP
     */
    public static int pxToSp(int pxValue) {
        final float fontScale = resources.getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int dpToPx(float dp) {
        final float scale = resources.getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
