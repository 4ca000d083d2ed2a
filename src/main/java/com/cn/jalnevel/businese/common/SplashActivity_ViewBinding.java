/*
 * Binds SplashActivity's cover image. The view is found, cast to ImageView, stored in mIvCover and
 * given a debouncing click listener that calls onClick. unbind nulls the field and removes the
 * listener, and a second call throws because the target is cleared first.
 */
package com.cn.jalnevel.businese.common;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View clickView;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    View clickable = Utils.findRequiredView(source, R.id.iv_bg, "field 'mIvCover' and method 'onClick'");
    target.mIvCover = Utils.castView(clickable, R.id.iv_bg, "field 'mIvCover'", ImageView.class);
    clickView = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) {
		    throw new IllegalStateException("Bindings already cleared.");
		  }

    this.target = null;

    target.mIvCover = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
