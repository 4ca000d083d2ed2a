/*
 * Connects a FlyControllerListActivity to its layout. The constructor finds the required
 * recyclerView id under source and assigns it to mRecyclerView, throwing if the view is missing or
 * is not a RecyclerView. unbind clears that field and throws if it is called a second time.
 */
package com.cn.jalnevel.businese.calibration;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class FlyControllerListActivity_ViewBinding implements Unbinder {
  private FlyControllerListActivity target;

  public FlyControllerListActivity_ViewBinding(FlyControllerListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView,"field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FlyControllerListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
