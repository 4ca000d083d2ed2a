/*
 * ButterKnife binding for ExamStudentActivity. The constructor looks up the six views in the
 * source view and assigns them to the activity's fields. It wires the drone name and drone image
 * to onViewClicked through debouncing click listeners. unbind clears those fields and the
 * listeners.
 */
package com.cn.jalnevel.businese.exam.examineelist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.popwindow.DropDownMenu;

public class ExamStudentActivity_ViewBinding implements Unbinder {
    private ExamStudentActivity target;
    /**
     * The two clickable views are kept so unbind can detach their listeners.
     */
    private View droneNameView;
    private View droneImageView;

    public ExamStudentActivity_ViewBinding(ExamStudentActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or has the wrong type; the description
        // string names the field in that error.
        target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.m_exam_dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
        target.mExamStudentNum = Utils.findRequiredViewAsType(source, R.id.m_tv_exam_student_num, "field 'mExamStudentNum'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.m_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        // The view is fetched once, cast for the field, and reused for the click listener.
        view = Utils.findRequiredView(source, R.id.m_drone_name, "field 'mDroneName' and method 'onViewClicked'");
        target.mDroneName = Utils.castView(view, R.id.m_drone_name, "field 'mDroneName'", TextView.class);
        droneNameView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so the scanner is not started twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.drone_image, "field 'mDroneImage' and method 'onViewClicked'");
        target.mDroneImage = Utils.castView(view, R.id.drone_image, "field 'mDroneImage'", ImageView.class);
        droneImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.m_empty_student_tv, "field 'mEmptyTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ExamStudentActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDropDownMenu = null;
        target.mExamStudentNum = null;
        target.mRecyclerView = null;
        target.mDroneName = null;
        target.mDroneImage = null;
        target.mEmptyTv = null;

        // Listeners are removed so the views no longer hold the activity after unbinding.
        droneNameView.setOnClickListener(null);
        droneNameView = null;
        droneImageView.setOnClickListener(null);
        droneImageView = null;
    }
}
