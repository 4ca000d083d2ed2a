/*
 * Connects SetNameAndPwdActivity's view fields and click handlers to a root view. The constructor
 * fills both text fields and the finish button, and sends clicks on the finish button and the
 * visibility icon to onViewClicked. unbind clears the fields and listeners once; calling it again
 * throws IllegalStateException.
 */
package com.cn.jalnevel.businese.common.systeminfo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class SetNameAndPwdActivity_ViewBinding implements Unbinder {
  private SetNameAndPwdActivity target;

  /**
   * Kept so unbind can detach the listener.
   */
  private View finishView;

  private View visibleView;

  public SetNameAndPwdActivity_ViewBinding(final SetNameAndPwdActivity target, View source) {
    this.target = target;

    View view;
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.m_et_name, "field 'mEtName'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.m_et_pwd, "field 'mEtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.m_tv_finish, "field 'mTvFinish' and method 'onViewClicked'");
    target.mTvFinish = Utils.castView(view, R.id.m_tv_finish, "field 'mTvFinish'", TextView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClicked(v);
      }
    });
    // The visibility icon is bound only for clicks, so no field is set for it.
    view = Utils.findRequiredView(source, R.id.m_iv_visible, "method 'onViewClicked'");
    visibleView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap toggles the password view only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetNameAndPwdActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
    target.mEtPwd = null;
    target.mTvFinish = null;

    finishView.setOnClickListener(null);
    finishView = null;
    visibleView.setOnClickListener(null);
    visibleView = null;
  }
}
