/*
 * Connects OrderProcessDetailActivity to its layout. It assigns mRecyclerView and gives the close
 * and continue views a debounced click listener that passes the clicked view to the activity's
 * onClick. Both views are kept in fields so unbind can remove their listeners. unbind then clears
 * the target, the field and the view references, and a second call throws IllegalStateException.
 */
package com.cn.jalnevel.businese.service.order.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class OrderProcessDetailActivity_ViewBinding implements Unbinder {

  private OrderProcessDetailActivity target;

  private View closeView;
  private View continueView;

  public OrderProcessDetailActivity_ViewBinding(
      final OrderProcessDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.m_recycler_view,
        "field 'mRecyclerView'", RecyclerView.class);
    // findRequiredView fails when the id is missing from the layout, and its description names the
    // method that needs the view.
    view = Utils.findRequiredView(source, R.id.m_tv_order_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_tv_order_continue, "method 'onClick'");
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderProcessDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecyclerView = null;

    closeView.setOnClickListener(null);
    closeView = null;
    continueView.setOnClickListener(null);
    continueView = null;
  }
}
