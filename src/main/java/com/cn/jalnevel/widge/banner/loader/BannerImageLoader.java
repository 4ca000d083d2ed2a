package com.cn.jalnevel.widge.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one banner item (whatever object the caller put in the list) into its page's ImageView.
 */
public interface BannerImageLoader {
    void displayImage(Context context, Object path, ImageView imageView);
}
