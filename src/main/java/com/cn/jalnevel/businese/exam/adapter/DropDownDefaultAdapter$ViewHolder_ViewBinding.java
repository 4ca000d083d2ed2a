/*
 * Binds DropDownDefaultAdapter.ViewHolder's mText to the row's text view and throws if that view
 * is missing. unbind nulls the field and is allowed only once.
 */
package com.cn.jalnevel.businese.exam.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class DropDownDefaultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DropDownDefaultAdapter.ViewHolder target;

  public DropDownDefaultAdapter$ViewHolder_ViewBinding(DropDownDefaultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  public void unbind() {
    DropDownDefaultAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
  }
}
