/*
 * Fills EduMainPageActivity.mRecyclerView from the view with id recyclerView, failing at bind time
 * if the layout lacks it, and nulls the field on unbind.
 */
package com.cn.jalnevel.businese.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class EduMainPageActivity_ViewBinding implements Unbinder {
  private EduMainPageActivity target;

  public EduMainPageActivity_ViewBinding(EduMainPageActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EduMainPageActivity target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
