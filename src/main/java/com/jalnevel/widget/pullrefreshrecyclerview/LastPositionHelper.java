/*
 * Finds the adapter position of the last visible item for grid, linear and staggered-grid layout
 * managers. It returns -1 for any other manager or when none is set.
 */
package com.jalnevel.widget.pullrefreshrecyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 类说明：最后一个item确定类，支持RecyclerView的几种布局类型
 */
public class LastPositionHelper {
    public static int findLastVisiblePosition(RecyclerView recyclerView) {
        int lastVisibleItemPosition = -1;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, and both branches call the same method,
        // so this order does not change the result.
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager)
                    .findLastVisibleItemPositions((int[]) null);
            // Spans can end at different positions, so the largest is kept, e.g. {12, 14, 13}
            // gives 14.
            for (int position : lastPositions) {
                if (position > lastVisibleItemPosition) {
                    lastVisibleItemPosition = position;
                }
            }
        }
        return lastVisibleItemPosition;
    }
}
