/*
 * Wires PayCenterActivity's views and click handling to an inflated layout, and removes that
 * wiring again. The constructor looks up five views into the activity's fields and sends clicks on
 * three rows to its onViewClicked. It keeps those three views so that unbind can clear their
 * listeners and the activity's fields. Unbind may run only once.
 */
package com.cn.jalnevel.businese.common.paycenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class PayCenterActivity_ViewBinding implements Unbinder {
  private PayCenterActivity target;

  /**
   * These hold the clickable views only so that unbind can remove their listeners later.
   */
  private View viewAlipay;
  private View viewPayNow;
  private View viewWechat;

  public PayCenterActivity_ViewBinding(final PayCenterActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception naming the field when the id is absent from the layout,
    // so a layout change surfaces at bind time rather than as a later null.
    target.mTvPayTitle = Utils.findRequiredViewAsType(source, R.id.m_tv_pay_title, "field 'mTvPayTitle'",
                           TextView.class);
    target.mTvPayDes = Utils.findRequiredViewAsType(source, R.id.m_tv_pay_des, "field 'mTvPayDes'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.m_tv_price, "field 'mTvPrice'", TextView.class);
    target.mIvChooseTagAlypay = Utils.findRequiredViewAsType(source, R.id.m_iv_choose_tag_alypay,
                                  "field 'mIvChooseTagAlypay'",
                                  ImageView.class);
    target.mIvChooseTagWechat = Utils.findRequiredViewAsType(source, R.id.m_iv_choose_tag_wechat,
                                  "field 'mIvChooseTagWechat'",
                                  ImageView.class);
    view = Utils.findRequiredView(source, R.id.m_rl_alipay, "method 'onViewClicked'");
    viewAlipay = view;
    // The debouncing listener drops rapid repeated clicks, which keeps a double tap on pay from
    // firing two order requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_rl_wechat, "method 'onViewClicked'");
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_tv_pay_now, "method 'onViewClicked'");
    viewPayNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PayCenterActivity target = this.target;
    // A second unbind call is refused instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call hits the check above.
    this.target = null;

    target.mTvPayTitle = null;
    target.mTvPayDes = null;
    target.mTvPrice = null;
    target.mIvChooseTagAlypay = null;
    target.mIvChooseTagWechat = null;

    viewAlipay.setOnClickListener(null);
    viewAlipay = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewPayNow.setOnClickListener(null);
    viewPayNow = null;
  }
}
