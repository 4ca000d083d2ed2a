/*
 * Connects PracticeStudentListActivity to its layout: the constructor looks up five views by id in
 * the given root view and assigns them to the activity's fields. Clicks on the drone-name text and
 * on the drone image both go to the same onViewClicked method through debouncing listeners. unbind
 * reverses this by clearing the fields and both listeners, and it may run only once per binding.
 */
package com.cn.jalnevel.businese.coach.practicestudentlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.popwindow.DropDownMenu;

public class PracticeStudentListActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private PracticeStudentListActivity target;

  /**
   * The drone-name and drone-image views are kept apart from the target's typed fields so unbind
   * can still detach their listeners after those fields are nulled.
   */
  private View droneNameView;

  private View droneImageView;

  public PracticeStudentListActivity_ViewBinding(PracticeStudentListActivity target, View source) {
    this.target = target;

    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.m_exam_dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
    target.mExamStudentNum = Utils.findRequiredViewAsType(source, R.id.m_tv_exam_student_num, "field 'mExamStudentNum'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.m_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // Each clickable view is fetched as a plain View first, so one reference can be cast into the
    // typed field and also receive the listener. A missing id raises an error that names both the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.m_drone_name, "field 'mDroneName' and method 'onViewClicked'");
    target.mDroneName = Utils.castView(view, R.id.m_drone_name, "field 'mDroneName'", TextView.class);
    droneNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View listener) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.drone_image, "field 'mDroneImage' and method 'onViewClicked'");
    target.mDroneImage = Utils.castView(view, R.id.drone_image, "field 'mDroneImage'", ImageView.class);
    droneImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View listener) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PracticeStudentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDropDownMenu = null;
    target.mExamStudentNum = null;
    target.mRecyclerView = null;
    target.mDroneName = null;
    target.mDroneImage = null;

    droneNameView.setOnClickListener(null);
    droneNameView = null;
    droneImageView.setOnClickListener(null);
    droneImageView = null;
  }
}
