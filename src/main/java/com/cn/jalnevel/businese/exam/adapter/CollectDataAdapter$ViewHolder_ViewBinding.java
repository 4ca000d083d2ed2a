/*
 * Binds CollectDataAdapter.ViewHolder's mText to the row's text view and throws if that view is
 * missing. unbind nulls the field and is allowed only once.
 */
package com.cn.jalnevel.businese.exam.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class CollectDataAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CollectDataAdapter.ViewHolder target;

  public CollectDataAdapter$ViewHolder_ViewBinding(CollectDataAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectDataAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
  }
}
