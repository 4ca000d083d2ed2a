/*
 * Binds BaseRefreshLoadMoreActivity's refreshLayout to the view with the id
 * m_custom_refresh_layout, and clears that field again on unbind. The one-argument constructor
 * searches the window's decor view.
 */
package com.cn.jalnevel.base.basecompat;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.jalnevel.widget.pullrefreshrecyclerview.CustomRefreshView;

public class BaseRefreshLoadMoreActivity_ViewBinding implements Unbinder {
  private BaseRefreshLoadMoreActivity target;

  @UiThread
  public BaseRefreshLoadMoreActivity_ViewBinding(BaseRefreshLoadMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseRefreshLoadMoreActivity_ViewBinding(BaseRefreshLoadMoreActivity target, View source) {
    this.target = target;

    // The field description names refreshLayout in the error thrown when the view is missing or
    // has another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.m_custom_refresh_layout, "field 'refreshLayout'", CustomRefreshView.class);
  }

  @Override
  public void unbind() {
    BaseRefreshLoadMoreActivity target = this.target;
    // unbind works only once. A second call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
  }
}
