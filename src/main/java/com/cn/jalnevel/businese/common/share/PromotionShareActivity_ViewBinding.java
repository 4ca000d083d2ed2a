/*
 * Looks up PromotionShareActivity's QR image view and scroll view from the layout into its fields,
 * and clears them on unbind, which may run only once.
 */
package com.cn.jalnevel.businese.common.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class PromotionShareActivity_ViewBinding implements Unbinder {
  private PromotionShareActivity target;

  public PromotionShareActivity_ViewBinding(PromotionShareActivity target, View source) {
    this.target = target;

    target.mIvQrcode = Utils.findRequiredViewAsType(source, R.id.m_iv_qrcode, "field 'mIvQrcode'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.m_scroll_view, "field 'mScrollView'",
                           ScrollView.class);
  }

  @Override
  public void unbind() {
    PromotionShareActivity target = this.target;
    // A second unbind is refused with an exception rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvQrcode = null;
    target.mScrollView = null;
  }
}
