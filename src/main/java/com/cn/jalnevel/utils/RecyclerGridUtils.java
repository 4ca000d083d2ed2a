/*
 * Lets RecyclerView adapters give items different widths in grid layouts. bindGridSpan lets a
 * callback decide each position's span in a GridLayoutManager, and setFullSpan stretches one item
 * across all columns of a StaggeredGridLayoutManager.
 */
package com.cn.jalnevel.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * Description:RecyclerView的Grid模式工具
 */

public class RecyclerGridUtils {

  public static void bindGridSpan(final RecyclerView.Adapter adapter, final RecyclerView recyclerView, final SpanSizeCallback spanSizeCallback) {
    adapter.onAttachedToRecyclerView(recyclerView);
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
      // The previous lookup is captured before it is replaced and is handed to the callback, so
      // the callback can delegate positions it does not handle, such as returning the full span
      // count for headers and oldSizeLookup.getSpanSize(position) otherwise. Other layout managers
      // are left unchanged.
      final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
      gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          return spanSizeCallback.getSpanSize(gridLayoutManager, spanSizeLookup, position);
        }
      });
      gridLayoutManager.setSpanCount( gridLayoutManager.getSpanCount());
    }
  }

  public static void setFullSpan(RecyclerView.ViewHolder holder) {
    ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
    // Layout params of any other type, or none, leave the item unchanged; the instanceof check
    // already excludes null.
    if ((lp != null) && (lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
      StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
      p.setFullSpan(true);
    }
  }


  public interface SpanSizeCallback {
    int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldSizeLookup, int position);
  }
}
