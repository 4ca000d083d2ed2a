/*
 * Wires a ChooseTimeView to its layout: five fields are looked up by id in a source view, and the
 * main frame also gets a click listener that calls the target's onClick. The frame is kept in
 * clickedView so unbind can remove that listener. unbind nulls all five fields, detaches the
 * listener and throws if called twice.
 */
package com.cn.jalnevel.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class ChooseTimeView_ViewBinding implements Unbinder {
  private ChooseTimeView target;

  private View clickedView;

  public ChooseTimeView_ViewBinding(ChooseTimeView target,
      View source) {
    this.target = target;

    target.mTvTimeDesc = Utils.findRequiredViewAsType(source, R.id.m_tv_timedesc, "field 'mTvTimeDesc'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.m_iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mSvSelectTime = Utils.findRequiredViewAsType(source, R.id.m_sv_slecttime, "field 'mSvSelectTime'", SelectTimeView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.m_tv_lable, "field 'mTvLabel'", TextView.class);
    // The frame is looked up once and used both for the field and for the click handler, so the
    // failure message names both uses.
    View view = Utils.findRequiredView(source, R.id.m_fl_main, "field 'mFlMain' and method 'onClick'");
    target.mFlMain = Utils.castView(view, R.id.m_fl_main, "field 'mFlMain'", FrameLayout.class);
    clickedView = view;
    // The debouncing listener ignores clicks that arrive before its re-enable, posted to the main
    // thread, has run, so one burst of events toggles the wheel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseTimeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTimeDesc = null;
    target.mIvIcon = null;
    target.mSvSelectTime = null;
    target.mTvLabel = null;
    target.mFlMain = null;

    // The listener holds the target from the constructor, so it must be detached here; nulling
    // this.target alone would leave the frame calling the old target's onClick.
    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
