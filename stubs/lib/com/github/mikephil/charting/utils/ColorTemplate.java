// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.x), not served here: a small replacement
// with the members the app calls, drawing the given lines and bars plainly.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
