/*
 * Connects two views in the survey dialog layout, m_tv_next and m_do_now, so that a click on
 * either is debounced and passed to the activity's onClick along with the clicked view. unbind()
 * removes both listeners and drops the view and target references, so it must follow the
 * constructor and run only once.
 */
package com.cn.jalnevel.businese.survey;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class SurveyShowDialogActivity_ViewBinding implements Unbinder {
  private SurveyShowDialogActivity target;

  private View nextView;

  private View doNowView;

  public SurveyShowDialogActivity_ViewBinding(
    final SurveyShowDialogActivity target,
    View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.m_tv_next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_do_now, "method 'onClick'");
    doNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and throws, so the owner must unbind exactly once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    nextView.setOnClickListener(null);
    nextView = null;
    doNowView.setOnClickListener(null);
    doNowView = null;
  }
}
