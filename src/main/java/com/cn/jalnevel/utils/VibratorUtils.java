/*
 * Vibrates the device once for the given number of milliseconds; the app needs the VIBRATE
 * permission.
 */
package com.cn.jalnevel.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {
    public static void vibrate2(Context context,long milliseconds) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }
}
