/*
 * Connects a StudentMainHeaderView to its inflated children. The constructor assigns the two view
 * fields and puts a debouncing click listener on each of the eleven entry views, each one
 * forwarding to target.onClick, and unbind undoes all of it. The ids must match the view's
 * @OnClick list and its layout, because a missing or wrongly typed view makes construction throw.
 * unbind can succeed only once per binding.
 */
package com.cn.jalnevel.businese.student.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class StudentMainHeaderView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private StudentMainHeaderView target;

  /**
   * Each entry view is kept in a field only so unbind can remove its listener later.
   */
  private View viewTheoryCourse;

  private View viewPracticeCourse;

  private View viewGroundStation;

  private View viewMyBook;

  private View viewTheoryAchieve;

  private View viewSimulationAchieve;

  private View viewPracticeAchieve;

  private View viewAll;

  private View viewLearningProgress;

  private View viewMyCollection;

  private View viewMyAttendance;

  public StudentMainHeaderView_ViewBinding(final StudentMainHeaderView target, View source) {
    this.target = target;

    // view is reused for every lookup, so each result is copied into its own field before the next
    // lookup overwrites it.
    View view;
    // A required lookup throws if the id is absent from source or the view has a different type.
    // The description string names the field in that error.
    target.mIvAd = Utils.findRequiredViewAsType(source, R.id.m_iv_ad, "field 'mIvAd'", ImageView.class);
    target.mRlSubjectIntro = Utils.findRequiredViewAsType(source, R.id.m_rl_subject_intro, "field 'mRlSubjectIntro'", RelativeLayout.class);
    // For listener-only views the description names the handler method, so a missing view's error
    // points at onClick.
    view = Utils.findRequiredView(source, R.id.m_bi_theory_course, "method 'onClick'");
    viewTheoryCourse = view;
    // The debouncing listener drops a tap that comes before the previous tap has finished being
    // handled, so a quick double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards the same way, and target.onClick tells the entries apart by view
        // id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_bi_practice_course, "method 'onClick'");
    viewPracticeCourse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_bi_ground_station, "method 'onClick'");
    viewGroundStation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_bi_my_book, "method 'onClick'");
    viewMyBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_bi_theory_achieve, "method 'onClick'");
    viewTheoryAchieve = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_bi_simulation_achieve, "method 'onClick'");
    viewSimulationAchieve = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_bi_practice_achieve, "method 'onClick'");
    viewPracticeAchieve = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_bi_all, "method 'onClick'");
    viewAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_fl_learning_progress, "method 'onClick'");
    viewLearningProgress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_rl_my_collection, "method 'onClick'");
    viewMyCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_rl_my_attendance, "method 'onClick'");
    viewMyAttendance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is nulled, so the rest of the method can still reach the
    // target.
    StudentMainHeaderView target = this.target;
    // A second unbind fails here instead of dereferencing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields stops it from keeping references to the views after unbinding.
    target.mIvAd = null;
    target.mRlSubjectIntro = null;

    // The listener is removed first, which drops the view's link back to target, and then the
    // field is cleared.
    viewTheoryCourse.setOnClickListener(null);
    viewTheoryCourse = null;
    viewPracticeCourse.setOnClickListener(null);
    viewPracticeCourse = null;
    viewGroundStation.setOnClickListener(null);
    viewGroundStation = null;
    viewMyBook.setOnClickListener(null);
    viewMyBook = null;
    viewTheoryAchieve.setOnClickListener(null);
    viewTheoryAchieve = null;
    viewSimulationAchieve.setOnClickListener(null);
    viewSimulationAchieve = null;
    viewPracticeAchieve.setOnClickListener(null);
    viewPracticeAchieve = null;
    viewAll.setOnClickListener(null);
    viewAll = null;
    viewLearningProgress.setOnClickListener(null);
    viewLearningProgress = null;
    viewMyCollection.setOnClickListener(null);
    viewMyCollection = null;
    viewMyAttendance.setOnClickListener(null);
    viewMyAttendance = null;
  }
}
