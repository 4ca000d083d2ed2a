/*
 * Connects PasswordUpdateActivity to its layout. The constructor finds the two password fields and
 * the confirm button in the source view, stores them on the target, and sends button clicks to
 * onViewClicked through ButterKnife's debouncing listener, which filters rapid repeat clicks.
 * unbind reverses this by nulling the target's fields and removing the listener; a second call
 * throws because the target reference is cleared first.
 */
package com.cn.jalnevel.businese.common;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.ClearableEditText;

public class PasswordUpdateActivity_ViewBinding implements Unbinder {
  private PasswordUpdateActivity target;

  private View clickView;

  public PasswordUpdateActivity_ViewBinding(PasswordUpdateActivity target, View source) {
    this.target = target;

    target.mEtNewPassword = Utils.findRequiredViewAsType(source, R.id.edit_new_password, "field 'mEtNewPassword'", ClearableEditText.class);
    target.mEtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edit_confirm_password, "field 'mEtConfirmPassword'", ClearableEditText.class);
    // The button is both a field and a click target, so it is found once and then cast. The
    // description string names both, for the error raised when the view is missing.
    View clickable = Utils.findRequiredView(source, R.id.btn_confirm_update, "field 'btnConfirmUpdate' and method 'onViewClicked'");
    target.btnConfirmUpdate = Utils.castView(clickable, R.id.btn_confirm_update, "field 'btnConfirmUpdate'", Button.class);
    clickView = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PasswordUpdateActivity target = this.target;
    if (target == null) {
		    throw new IllegalStateException("Bindings already cleared.");
		  }

    this.target = null;

    target.mEtNewPassword = null;
    target.mEtConfirmPassword = null;
    target.btnConfirmUpdate = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
