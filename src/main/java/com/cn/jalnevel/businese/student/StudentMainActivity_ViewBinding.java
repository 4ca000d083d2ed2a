/*
 * Connects StudentMainActivity to its layout. The constructor looks up the recycler view and the
 * visitor class container and assigns them to the activity's fields. It then finds each of the ten
 * buttons named in the activity's @OnClick and routes their clicks to onViewClicked through
 * DebouncingOnClickListener. The button views are kept in fields so unbind can detach their
 * listeners later. unbind works once; a second call throws IllegalStateException because the
 * activity reference is already null.
 */
package com.cn.jalnevel.businese.student;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class StudentMainActivity_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, which also uses this as the sign that the bindings were already
   * cleared.
   */
  private StudentMainActivity activity;

  /**
   * These button views are held only here, so that unbind can remove their listeners; the activity
   * gets no field for them.
   */
  private View stuArrangementDataView;
  private View examRecordView;
  private View learnRecordView;
  private View simulationScoreView;
  private View groundStationView;
  private View practiceScoreView;
  private View connectDeviceView;
  private View deviceControlView;
  private View theoryCourseView;
  private View practiceCourseView;

  public StudentMainActivity_ViewBinding(final StudentMainActivity activity, View source) {
    this.activity = activity;
    // findRequiredViewAsType throws if the id is missing from the layout or has another view type,
    // naming the field given in the string.
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.m_recyclerView, "field 'mRecyclerView'",
        RecyclerView.class);
    activity.mVisitorClassLay = Utils.findRequiredViewAsType(source, R.id.m_ll_visitor_class_lay,
        "field 'mVisitorClassLay'", LinearLayout.class);
    // If this view is missing, the error names the method given in the string.
    stuArrangementDataView = Utils.findRequiredView(source, R.id.bi_stu_arrangement_data, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a quick double tap starts only one screen.
    stuArrangementDataView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every button routes to the same method, which tells them apart by view.getId().
        activity.onViewClicked(v);
      }
    });
    examRecordView = Utils.findRequiredView(source, R.id.bi_exam_record, "method 'onViewClicked'");
    examRecordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    learnRecordView = Utils.findRequiredView(source, R.id.bi_learn_record, "method 'onViewClicked'");
    learnRecordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    simulationScoreView = Utils.findRequiredView(source, R.id.bi_simulation_score, "method 'onViewClicked'");
    simulationScoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    groundStationView = Utils.findRequiredView(source, R.id.bi_students_ground_station, "method 'onViewClicked'");
    groundStationView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    practiceScoreView = Utils.findRequiredView(source, R.id.bi_practice_score, "method 'onViewClicked'");
    practiceScoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    connectDeviceView = Utils.findRequiredView(source, R.id.bi_connect_device, "method 'onViewClicked'");
    connectDeviceView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    deviceControlView = Utils.findRequiredView(source, R.id.bi_device_control, "method 'onViewClicked'");
    deviceControlView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    theoryCourseView = Utils.findRequiredView(source, R.id.bi_students_theory_course, "method 'onViewClicked'");
    theoryCourseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    practiceCourseView = Utils.findRequiredView(source, R.id.bi_students_practice_course, "method 'onViewClicked'");
    practiceCourseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the field be nulled before the old activity's view fields are cleared
    // below.
    StudentMainActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before anything else, so a repeated call fails at the check above instead of
    // touching already nulled fields.
    this.activity = null;

    // Drops the activity's references to views from this layout.
    activity.mRecyclerView = null;
    activity.mVisitorClassLay = null;

    // Each listener is removed before its view field is cleared. The listeners hold the activity,
    // so leaving them would keep it reachable from the views.
    stuArrangementDataView.setOnClickListener(null);
    stuArrangementDataView = null;
    examRecordView.setOnClickListener(null);
    examRecordView = null;
    learnRecordView.setOnClickListener(null);
    learnRecordView = null;
    simulationScoreView.setOnClickListener(null);
    simulationScoreView = null;
    groundStationView.setOnClickListener(null);
    groundStationView = null;
    practiceScoreView.setOnClickListener(null);
    practiceScoreView = null;
    connectDeviceView.setOnClickListener(null);
    connectDeviceView = null;
    deviceControlView.setOnClickListener(null);
    deviceControlView = null;
    theoryCourseView.setOnClickListener(null);
    theoryCourseView = null;
    practiceCourseView.setOnClickListener(null);
    practiceCourseView = null;
  }
}
