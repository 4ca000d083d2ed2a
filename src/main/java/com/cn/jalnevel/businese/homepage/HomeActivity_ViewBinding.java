/*
 * Binds HomeActivity's content frame, first tab radio and bottom bar fields to their views, and
 * routes clicks on all four tab radios to HomeActivity.onClick. unbind undoes both. Every lookup
 * is required, so a layout missing any of these ids throws when binding.
 */
package com.cn.jalnevel.businese.homepage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.CustomRadioBottom;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Kept so unbind can remove the click listeners; only radio_1 is also stored on the activity as
   * a field.
   */
  private View radio1View;
  private View radio2View;
  private View radio3View;
  private View radio4View;

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.radio_1, "field 'radio1' and method 'onClick'");
    target.radio1 = Utils.castView(view, R.id.radio_1, "field 'radio1'", CustomRadioBottom.class);
    radio1View = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap switches tabs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mainFunctionGroup = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mainFunctionGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.radio_2, "method 'onClick'");
    radio2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_3, "method 'onClick'");
    radio3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_4, "method 'onClick'");
    radio4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.radio1 = null;
    target.mainFunctionGroup = null;

    // Removing the listeners stops the radios from calling into the activity after unbind.
    radio1View.setOnClickListener(null);
    radio1View = null;
    radio2View.setOnClickListener(null);
    radio2View = null;
    radio3View.setOnClickListener(null);
    radio3View = null;
    radio4View.setOnClickListener(null);
    radio4View = null;
  }
}
