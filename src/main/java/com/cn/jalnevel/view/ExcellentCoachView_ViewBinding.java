/*
 * Assigns the coach card's cover image, title and description views from a source view by id,
 * checking that each one exists and has the expected type. unbind nulls all three so the card no
 * longer holds references to them.
 */
package com.cn.jalnevel.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class ExcellentCoachView_ViewBinding implements Unbinder {
  private ExcellentCoachView target;

  public ExcellentCoachView_ViewBinding(ExcellentCoachView target, View source) {
    this.target = target;

    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.m_iv_cover, "field 'mIvCover'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.m_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.m_tv_des, "field 'mTvDes'", TextView.class);
  }

  @Override
  public void unbind() {
    ExcellentCoachView target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mTvTitle = null;
    target.mTvDes = null;
  }
}
