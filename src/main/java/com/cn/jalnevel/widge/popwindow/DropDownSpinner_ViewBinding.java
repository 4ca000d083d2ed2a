/*
 * ButterKnife binding for DropDownSpinner. The constructor finds the four required child views,
 * casts them to their field types, and wires spinner_llt clicks to onViewClicked. unbind nulls the
 * fields and detaches that click listener.
 */
package com.cn.jalnevel.widge.popwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class DropDownSpinner_ViewBinding implements Unbinder {
  private DropDownSpinner target;

  private View spinnerView;

  public DropDownSpinner_ViewBinding(DropDownSpinner target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.spinner_llt, "field 'mSpinnerLlt' and method 'onViewClicked'");
    target.mSpinnerLlt = Utils.castView(view, R.id.spinner_llt, "field 'mSpinnerLlt'", LinearLayout.class);
    // The clickable view is kept so that unbind can remove its listener once the target is
    // cleared.
    spinnerView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSelectTv = Utils.findRequiredViewAsType(source, R.id.m_select_tv, "field 'mSelectTv'", TextView.class);
    target.mStatusIcon = Utils.findRequiredViewAsType(source, R.id.status_icon, "field 'mStatusIcon'", ImageView.class);
    target.mDeleteIcon = Utils.findRequiredViewAsType(source, R.id.delete_icon, "field 'mDeleteIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    DropDownSpinner target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinnerLlt = null;
    target.mSelectTv = null;
    target.mStatusIcon = null;
    target.mDeleteIcon = null;

    spinnerView.setOnClickListener(null);
    spinnerView = null;
  }
}
