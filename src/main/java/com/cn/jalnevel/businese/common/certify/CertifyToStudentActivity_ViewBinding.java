/*
 * Butter Knife binding for CertifyToStudentActivity: the constructor finds the certify text view
 * and the choose-class setting item in the source view, stores them in the activity's fields, and
 * routes debounced clicks on the setting item to onViewClicked. unbind clears those fields and
 * detaches the listener.
 */
package com.cn.jalnevel.businese.common.certify;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.SettingItem;

public class CertifyToStudentActivity_ViewBinding implements Unbinder {
  private CertifyToStudentActivity target;

  private View chooseClassView;

  public CertifyToStudentActivity_ViewBinding(final CertifyToStudentActivity target, View source) {
    this.target = target;

    View view;
    target.mTvCertify = Utils.findRequiredViewAsType(source, R.id.m_tv_certify, "field 'mTvCertify'", TextView.class);
    view = Utils.findRequiredView(source, R.id.m_si_choose_class, "field 'mSiChooseClass' and method 'onViewClicked'");
    target.mSiChooseClass = Utils.castView(view, R.id.m_si_choose_class, "field 'mSiChooseClass'", SettingItem.class);
    // The view is kept here so unbind can still reach it to remove the listener after the
    // activity's field has been nulled.
    chooseClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CertifyToStudentActivity target = this.target;
    // A second unbind finds target already null and throws, so unbinding works only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCertify = null;
    target.mSiChooseClass = null;

    chooseClassView.setOnClickListener(null);
    chooseClassView = null;
  }
}
