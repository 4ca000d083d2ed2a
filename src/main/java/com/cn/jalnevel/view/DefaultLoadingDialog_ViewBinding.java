/*
 * Assigns the dialog's loading text view from the source view by id and nulls it on unbind. A
 * missing or mistyped view fails at construction.
 */
package com.cn.jalnevel.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class DefaultLoadingDialog_ViewBinding implements Unbinder {
  private DefaultLoadingDialog target;

  public DefaultLoadingDialog_ViewBinding(DefaultLoadingDialog target, View source) {
    this.target = target;

    target.mTvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading_text, "field 'mTvLoading'", TextView.class);
  }

  @Override
  public void unbind() {
    DefaultLoadingDialog target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLoading = null;
  }
}
