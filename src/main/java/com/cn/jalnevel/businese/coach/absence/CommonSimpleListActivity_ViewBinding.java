/*
 * ButterKnife binding for CommonSimpleListActivity: the constructor finds the required
 * RecyclerView in the source view and assigns it to the activity's field, and unbind clears that
 * field and the target reference.
 */
package com.cn.jalnevel.businese.coach.absence;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class CommonSimpleListActivity_ViewBinding implements Unbinder {
  private CommonSimpleListActivity target;

  public CommonSimpleListActivity_ViewBinding(CommonSimpleListActivity target, View source) {
    this.target = target;

    // Throws if the view with this id is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CommonSimpleListActivity target = this.target;
    // A second unbind throws because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
