/*
 * Finds the required recyclerView view in the source and assigns it to MyOrderListActivity's
 * mRecyclerView. unbind clears that field and the target reference.
 */
package com.cn.jalnevel.businese.service.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class MyOrderListActivity_ViewBinding implements Unbinder {

  private MyOrderListActivity target;

  public MyOrderListActivity_ViewBinding(MyOrderListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView,
        "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyOrderListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the field, so a repeated unbind fails the null check and throws
    // IllegalStateException.
    this.target = null;

    target.mRecyclerView = null;
  }
}
