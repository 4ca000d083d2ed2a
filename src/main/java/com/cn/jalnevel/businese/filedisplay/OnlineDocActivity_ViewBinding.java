/*
 * Binding for OnlineDocActivity: it finds the required RecyclerView by id and assigns it to
 * mRecyclerView, and unbind clears that field again.
 */
package com.cn.jalnevel.businese.filedisplay;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class OnlineDocActivity_ViewBinding implements Unbinder {
  private OnlineDocActivity target;

  public OnlineDocActivity_ViewBinding(OnlineDocActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OnlineDocActivity target = this.target;
    // A second unbind throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
