package com.cn.jalnevel.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * Description:RecyclerView的Grid模式工具
 */

public class RecyclerGridUtils {

  public static void bindGridSpan(final RecyclerView.a_2 adapter, final RecyclerView recyclerView, final SpanSizeCallback spanSizeCallback) {
    adapter.a(recyclerView);
    RecyclerView.i layoutManager = recyclerView.getLayoutManager();
    // Only a GridLayoutManager gets custom span sizes. Other managers are left alone.
    if (layoutManager instanceof GridLayoutManager) {
      final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
      // Read before the call below, so oldSizeLookup stays the earlier value rather than the
      // replacement.
      final GridLayoutManager.b_2 spanSizeLookup = gridLayoutManager.b();
      gridLayoutManager.a(new GridLayoutManager.b_2() {
        @Override
        public int a(int position) {
          // Called for every position, so it should be cheap and return a span count the grid
          // supports.
          return spanSizeCallback.getSpanSize(gridLayoutManager, spanSizeLookup, position);
        }
      });
      gridLayoutManager.a( gridLayoutManager.c());
    }
  }

  public static void setFullSpan(RecyclerView.w holder) {
    ViewGroup.LayoutParams lp = holder.a.getLayoutParams();
    // Only staggered grid params are changed; any other layout params are ignored.
    if ((lp != null) && (lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
      StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
      p.a(true);
    }
  }


  public interface SpanSizeCallback {
    /**
     * oldSizeLookup lets the callback fall back to the earlier sizing for positions it does not
     * handle.
     */
    int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.b_2 oldSizeLookup, int position);
  }
}
