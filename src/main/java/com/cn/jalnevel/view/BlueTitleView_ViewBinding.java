/*
 * Looks up the title and more views by id in a source view and stores them in a BlueTitleView,
 * failing if either is absent or of the wrong type. unbind nulls both fields and throws if called
 * twice, since the first call clears the stored target.
 */
package com.cn.jalnevel.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class BlueTitleView_ViewBinding implements Unbinder {
  private BlueTitleView target;

  public BlueTitleView_ViewBinding(BlueTitleView target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.m_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.m_tv_more, "field 'mTvMore'", TextView.class);
  }

  @Override
  public void unbind() {
    BlueTitleView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvMore = null;
  }
}
