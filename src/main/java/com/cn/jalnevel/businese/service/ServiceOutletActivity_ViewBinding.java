/*
 * Assigns ServiceOutletActivity's search box and list from the inflated layout, and clears them in
 * unbind. Both views are required, so a layout lacking either id makes construction throw. A
 * second unbind throws because the target is already null.
 */
package com.cn.jalnevel.businese.service;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.ClearableEditText;

public class ServiceOutletActivity_ViewBinding implements Unbinder {
  private ServiceOutletActivity target;

  public ServiceOutletActivity_ViewBinding(ServiceOutletActivity target, View source) {
    this.target = target;

    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.tv_to_search, "field 'mEtSearch'", ClearableEditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.m_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ServiceOutletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mRecyclerView = null;
  }
}
