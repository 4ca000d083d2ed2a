/*
 * Finds the title, question container and commit views in the activity's layout and assigns them
 * to its fields. ButterKnife throws if any of these ids is missing. The commit view also gets a
 * debounced listener that calls onClick(). unbind() clears those fields and the listener, and it
 * throws on a second call.
 */
package com.cn.jalnevel.businese.survey;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class TrainingSurveyActivity_ViewBinding implements Unbinder {
  private TrainingSurveyActivity target;

  private View commitView;

  public TrainingSurveyActivity_ViewBinding(final TrainingSurveyActivity target, View source) {
    this.target = target;

    View view;
    target.tvSurveyTitle = Utils.findRequiredViewAsType(source, R.id.tv_survey_title, "field 'tvSurveyTitle'", TextView.class);
    target.llyTest = Utils.findRequiredViewAsType(source, R.id.lly_test, "field 'llyTest'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the activity's fields be cleared after this.target has been nulled.
    TrainingSurveyActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvSurveyTitle = null;
    target.llyTest = null;
    target.tvCommit = null;

    commitView.setOnClickListener(null);
    commitView = null;
  }
}
