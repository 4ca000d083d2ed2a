/*
 * Finds the three child views of a CommonGridItem by id and assigns them to its fields, then nulls
 * them on unbind. Each lookup is required, so a missing id or a wrong view type fails at
 * construction instead of leaving a null field.
 */
package com.cn.jalnevel.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.DINCondTextView;

public class CommonGridItem_ViewBinding implements Unbinder {
  private CommonGridItem target;

  public CommonGridItem_ViewBinding(CommonGridItem target, View source) {
    this.target = target;

    target.tvBgGrid = Utils.findRequiredViewAsType(source, R.id.tv_bg_grid, "field 'tvBgGrid'", DINCondTextView.class);
    target.flBg = Utils.findRequiredViewAsType(source, R.id.fl_bg, "field 'flBg'", FrameLayout.class);
    target.tvGridName = Utils.findRequiredViewAsType(source, R.id.tv_grid_name, "field 'tvGridName'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonGridItem target = this.target;
    // Calling unbind a second time throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBgGrid = null;
    target.flBg = null;
    target.tvGridName = null;
  }
}
