package com.cn.jalnevel.widge.banner.listener;

/**
 * Click on a banner page; the position is 0-based in the list given to the banner.
 */
public interface OnBannerClickListener {
    void onBannerClick(int position);
}
