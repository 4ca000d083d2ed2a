/*
 * Assigns a BaseGridItem's two annotated fields from views found by id in a source view, failing
 * if either is missing or has the wrong type. unbind clears them and may run only once; a second
 * call throws because the target reference is already null.
 */
package com.cn.jalnevel.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class BaseGridItem_ViewBinding implements Unbinder {
  private BaseGridItem target;

  public BaseGridItem_ViewBinding(BaseGridItem target,
      View source) {
    this.target = target;

    target.tvBg = Utils.findRequiredViewAsType(source, R.id.tv_bg_grid, "field 'tvBg'", TextView.class);
    target.tvGridName = Utils.findRequiredViewAsType(source, R.id.tv_grid_name, "field 'tvGridName'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseGridItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBg = null;
    target.tvGridName = null;
  }
}
