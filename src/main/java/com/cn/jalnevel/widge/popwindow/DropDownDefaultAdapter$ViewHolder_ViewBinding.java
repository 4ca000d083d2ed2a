/*
 * ButterKnife binding for the adapter's row holder. The constructor looks up the required
 * R.id.text view in the row, stores it as the holder's mText, and unbind clears it.
 */
package com.cn.jalnevel.widge.popwindow;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class DropDownDefaultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DropDownDefaultAdapter.ViewHolder target;

  public DropDownDefaultAdapter$ViewHolder_ViewBinding(DropDownDefaultAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  public void unbind() {
    DropDownDefaultAdapter.ViewHolder target = this.target;
    // A second unbind fails fast, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
  }
}
