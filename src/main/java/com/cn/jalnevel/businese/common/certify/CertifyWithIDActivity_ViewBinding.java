/*
 * Butter Knife binding for CertifyWithIDActivity: the constructor looks up the two edit texts, the
 * two ID card image views, the certify text view and the two tag image views in the source view,
 * and assigns them to the activity's fields. Debounced clicks on either card image go to the
 * activity's shared onClick, which tells them apart by view id. unbind nulls every bound field and
 * detaches both click listeners.
 */
package com.cn.jalnevel.businese.common.certify;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class CertifyWithIDActivity_ViewBinding implements Unbinder {
  private CertifyWithIDActivity target;

  /**
   * Both card views are held here so unbind can remove their listeners after the activity's fields
   * are cleared.
   */
  private View idCard1View;

  private View idCard2View;

  public CertifyWithIDActivity_ViewBinding(final CertifyWithIDActivity target, View source) {
    this.target = target;

    View view;
    target.mEtRealName = Utils.findRequiredViewAsType(source, R.id.m_et_real_name, "field 'mEtRealName'", EditText.class);
    target.mEtIdNumber = Utils.findRequiredViewAsType(source, R.id.m_et_id_number, "field 'mEtIdNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.m_iv_id_card_1, "field 'mIvIdCard1' and method 'onClick'");
    target.mIvIdCard1 = Utils.castView(view, R.id.m_iv_id_card_1, "field 'mIvIdCard1'", ImageView.class);
    idCard1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_iv_id_card_2, "field 'mIvIdCard2' and method 'onClick'");
    target.mIvIdCard2 = Utils.castView(view, R.id.m_iv_id_card_2, "field 'mIvIdCard2'", ImageView.class);
    idCard2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvCertify = Utils.findRequiredViewAsType(source, R.id.m_tv_certify, "field 'mTvCertify'", TextView.class);
    target.mIvTag1 = Utils.findRequiredViewAsType(source, R.id.m_iv_tag1, "field 'mIvTag1'", ImageView.class);
    target.mIvTag2 = Utils.findRequiredViewAsType(source, R.id.m_iv_tag2, "field 'mIvTag2'", ImageView.class);
  }

  @Override
  public void unbind() {
    CertifyWithIDActivity target = this.target;
    // Clearing target first makes any second unbind call throw instead of touching already-cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtRealName = null;
    target.mEtIdNumber = null;
    target.mIvIdCard1 = null;
    target.mIvIdCard2 = null;
    target.mTvCertify = null;
    target.mIvTag1 = null;
    target.mIvTag2 = null;

    idCard1View.setOnClickListener(null);
    idCard1View = null;
    idCard2View.setOnClickListener(null);
    idCard2View = null;
  }
}
