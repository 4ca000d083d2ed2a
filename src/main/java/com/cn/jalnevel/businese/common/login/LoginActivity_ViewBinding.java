/*
 * Binds LoginActivity's view fields to views found under a root view and routes clicks from seven
 * views to onViewClicked; unbind reverses all of it. The constructor fails through Utils when a
 * required id is missing or has the wrong type. Each clickable view is also kept in a private
 * field so unbind can remove its listener. The account field, password field and mLlSmscode get no
 * listener.
 */
package com.cn.jalnevel.businese.common.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.ClearableEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  private LoginActivity target;

  private View pwdViewView;
  private View loginButtonView;
  private View pwdLoginView;
  private View smsLoginView;
  private View nationView;
  private View wechatLoginView;
  private View protocolView;

  /**
   * Each lookup carries a description that is used in the failure message. A view that is both a
   * field and a click target is found once and cast, so the same View serves both roles.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.m_et_account, "field 'mEtAccount'", ClearableEditText.class);
    target.mPasswordEditview = Utils.findRequiredViewAsType(source, R.id.password_editview, "field 'mPasswordEditview'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.m_tv_pwd_view, "field 'mTvPwdView' and method 'onViewClicked'");
    target.mTvPwdView = Utils.castView(view, R.id.m_tv_pwd_view, "field 'mTvPwdView'", TextView.class);
    pwdViewView = view;
    // Each DebouncingOnClickListener forwards the tapped view, so onViewClicked can switch on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlSmscode = Utils.findRequiredViewAsType(source, R.id.m_ll_smscode, "field 'mLlSmscode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.m_tv_login, "field 'mTvLogin' and method 'onViewClicked'");
    target.mTvLogin = Utils.castView(view, R.id.m_tv_login, "field 'mTvLogin'", TextView.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_tv_pwd_login, "field 'mTvPwdLogin' and method 'onViewClicked'");
    target.mTvPwdLogin = Utils.castView(view, R.id.m_tv_pwd_login, "field 'mTvPwdLogin'", TextView.class);
    pwdLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_tv_smscode_login, "field 'mTvSmscodeLogin' and method 'onViewClicked'");
    target.mTvSmscodeLogin = Utils.castView(view, R.id.m_tv_smscode_login, "field 'mTvSmscodeLogin'", TextView.class);
    smsLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_et_nation, "field 'mEtNation' and method 'onViewClicked'");
    target.mEtNation = Utils.castView(view, R.id.m_et_nation, "field 'mEtNation'", TextView.class);
    nationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The WeChat and user agreement views have no field on the activity; only their click is
    // bound.
    view = Utils.findRequiredView(source, R.id.m_iv_wechat_login, "method 'onViewClicked'");
    wechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_tv_user_protocol, "method 'onViewClicked'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls the activity's view fields and detaches every listener. A second call throws
   * IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    // Copied to a local before the field is nulled, so the activity's fields can still be cleared.
    LoginActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mEtAccount = null;
    target.mPasswordEditview = null;
    target.mTvPwdView = null;
    target.mLlSmscode = null;
    target.mTvLogin = null;
    target.mTvPwdLogin = null;
    target.mTvSmscodeLogin = null;
    target.mEtNation = null;

    pwdViewView.setOnClickListener(null);
    pwdViewView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    pwdLoginView.setOnClickListener(null);
    pwdLoginView = null;
    smsLoginView.setOnClickListener(null);
    smsLoginView = null;
    nationView.setOnClickListener(null);
    nationView = null;
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
  }
}
