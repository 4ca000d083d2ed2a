/*
 * Assigns OrderProcessingActivity's mEtReply and mRecyclerView from the source view. A debounced
 * click listener on the submit view calls the activity's onClick, which takes no arguments. The
 * submit view is kept so unbind can detach its listener. unbind clears the target first, then the
 * two fields and the view reference, so a second call finds no target and throws
 * IllegalStateException.
 */
package com.cn.jalnevel.businese.service.order.process;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class OrderProcessingActivity_ViewBinding implements Unbinder {

  private OrderProcessingActivity target;

  private View submitView;

  public OrderProcessingActivity_ViewBinding(final OrderProcessingActivity target, View source) {
    this.target = target;

    View view;
    target.mEtReply = Utils.findRequiredViewAsType(source, R.id.m_et_reply, "field 'mEtReply'",
        EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.m_recycler_view,
        "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.m_tv_submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the activity's onClick takes no parameter.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    OrderProcessingActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mEtReply = null;
    target.mRecyclerView = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
