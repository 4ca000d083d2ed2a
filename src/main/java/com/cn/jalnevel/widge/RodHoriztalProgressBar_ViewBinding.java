/*
 * Connects a RodHoriztalProgressBar to the ProgressBar inside its layout. The constructor fills
 * the field, and unbind clears it exactly once.
 */
package com.cn.jalnevel.widge;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class RodHoriztalProgressBar_ViewBinding implements Unbinder {
  private RodHoriztalProgressBar target;

  public RodHoriztalProgressBar_ViewBinding(RodHoriztalProgressBar target, View source) {
    this.target = target;

    // Looks up the required view by id and casts it to ProgressBar, with the field name used in
    // any error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RodHoriztalProgressBar target = this.target;
    // A second unbind fails here because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
