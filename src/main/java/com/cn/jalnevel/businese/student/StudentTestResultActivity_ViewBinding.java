/*
 * Connects StudentTestResultActivity to its layout. It assigns the score and status text views and
 * binds tv_show_error_msg both to the mTvShowErrorQuestion field and to onViewClicked clicks.
 * Clicks on tv_go_on_learning are routed to onGoOnLearnnig. unbind clears those fields and
 * listeners, and throws if it is called a second time.
 */
package com.cn.jalnevel.businese.student;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class StudentTestResultActivity_ViewBinding implements Unbinder {

  private StudentTestResultActivity target;

  private View showErrorMsgView;

  private View goOnLearningView;

  public StudentTestResultActivity_ViewBinding(final StudentTestResultActivity target, View source) {
    this.target = target;

    target.tvTestScore = Utils.findRequiredViewAsType(source, R.id.tv_test_score, "field 'tvTestScore'", TextView.class);
    target.tvTestStatus = Utils.findRequiredViewAsType(source, R.id.tv_test_status, "field 'tvTestStatus'",
        TextView.class);
    // One lookup serves both the field and the click binding; castView then checks that the view
    // really is a TextView.
    View view = Utils.findRequiredView(source, R.id.tv_show_error_msg,
        "field 'mTvShowErrorQuestion' and method 'onViewClicked'");
    target.mTvShowErrorQuestion = Utils.castView(view, R.id.tv_show_error_msg, "field 'mTvShowErrorQuestion'",
        TextView.class);
    // Kept so unbind can remove its listener.
    showErrorMsgView = view;
    // The debounced listener drops a fast second tap, so the wrong question list opens only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    goOnLearningView = Utils.findRequiredView(source, R.id.tv_go_on_learning, "method 'onGoOnLearnnig'");
    goOnLearningView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoOnLearnnig();
      }
    });
  }

  @Override
  public void unbind() {
    StudentTestResultActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a second unbind fails at the check above.
    this.target = null;

    target.tvTestScore = null;
    target.tvTestStatus = null;
    target.mTvShowErrorQuestion = null;

    // Listeners reference the activity, so they are removed before the views are released.
    showErrorMsgView.setOnClickListener(null);
    showErrorMsgView = null;
    goOnLearningView.setOnClickListener(null);
    goOnLearningView = null;
  }
}
