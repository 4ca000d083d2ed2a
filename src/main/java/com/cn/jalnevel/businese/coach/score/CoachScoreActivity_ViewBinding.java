/*
 * Binds CoachScoreActivity's two labels, three inputs and confirm button by id, and sends
 * debounced confirm clicks to onViewClicked. unbind clears all six fields and the listener, and it
 * throws IllegalStateException if the binding was already cleared.
 */
package com.cn.jalnevel.businese.coach.score;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class CoachScoreActivity_ViewBinding implements Unbinder {
  private CoachScoreActivity target;

  /**
   * Kept apart from mTvConfirm so unbind can still remove the listener after the target fields are
   * nulled.
   */
  private View tvConfirmView;

  public CoachScoreActivity_ViewBinding(CoachScoreActivity target, View source) {
    this.target = target;

    target.mTvStudent = Utils.findRequiredViewAsType(source, R.id.tv_student, "field 'mTvStudent'", TextView.class);
    target.mTvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'mTvSubject'", TextView.class);
    target.mEtScore = Utils.findRequiredViewAsType(source, R.id.et_score, "field 'mEtScore'", EditText.class);
    target.mEtEvaluation = Utils.findRequiredViewAsType(source, R.id.et_evaluation, "field 'mEtEvaluation'", EditText.class);
    target.mEtScoreNote = Utils.findRequiredViewAsType(source, R.id.et_score_note, "field 'mEtScoreNote'", EditText.class);
    View view;
    // Fetched as a plain View so the same reference can be cast into mTvConfirm and given the
    // click listener. A missing id reports both the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View listener) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CoachScoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above instead of touching
    // the activity again.
    this.target = null;

    target.mTvStudent = null;
    target.mTvSubject = null;
    target.mEtScore = null;
    target.mEtEvaluation = null;
    target.mEtScoreNote = null;
    target.mTvConfirm = null;

    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
