/*
 * Wires SerialNumberInputActivity to its layout. The confirm view is found, cast to TextView and
 * given a debouncing click listener that calls onViewClicked, and the input field is found as an
 * EditText. unbind clears both fields and the listener, and throws if the bindings were already
 * cleared.
 */
package com.cn.jalnevel.businese.common;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class SerialNumberInputActivity_ViewBinding implements Unbinder {
  private SerialNumberInputActivity target;

  private View clickView;

  public SerialNumberInputActivity_ViewBinding(SerialNumberInputActivity target, View source) {
    this.target = target;

    View clickable = Utils.findRequiredView(source, R.id.m_bt_confirm, "field 'mBtConfirm' and method 'onViewClicked'");
    target.mBtConfirm = Utils.castView(clickable, R.id.m_bt_confirm, "field 'mBtConfirm'", TextView.class);
    clickView = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
    // Bound after the click listener is attached; both are in place once the constructor returns.
    target.mEtSerialNumber = Utils.findRequiredViewAsType(source, R.id.et_score, "field 'mEtSerialNumber'", EditText.class);
  }

  @Override
  public void unbind() {
    SerialNumberInputActivity target = this.target;
    if (target == null) {
		    throw new IllegalStateException("Bindings already cleared.");
		  }

    this.target = null;

    target.mBtConfirm = null;
    target.mEtSerialNumber = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
