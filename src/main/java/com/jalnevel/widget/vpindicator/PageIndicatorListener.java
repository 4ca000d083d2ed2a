/*
 * Marker type for ViewPager page-change callbacks, implemented by TabPageIndicator.
 */
package com.jalnevel.widget.vpindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicatorListener extends ViewPager.OnPageChangeListener {

}
