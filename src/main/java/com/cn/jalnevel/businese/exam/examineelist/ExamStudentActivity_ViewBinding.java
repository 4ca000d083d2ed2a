package com.cn.jalnevel.businese.exam.examineelist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.popwindow.DropDownMenu;

/**
 * Binds the views of ExamStudentActivity. Clicks on both the drone name and the drone image go to
 * onViewClicked.
 */
public class ExamStudentActivity_ViewBinding implements Unbinder {
    private ExamStudentActivity target;
    private View droneNameView;
    private View droneImageView;

    public ExamStudentActivity_ViewBinding(ExamStudentActivity target, View source) {
        this.target = target;

        target.mDropDownMenu = b_2.a(source, R.id.m_exam_dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
        target.mExamStudentNum = b_2.a(source, R.id.m_tv_exam_student_num, "field 'mExamStudentNum'", TextView.class);
        target.mRecyclerView = b_2.a(source, R.id.m_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        view = b_2.a(source, R.id.m_drone_name, "field 'mDroneName' and method 'onViewClicked'");
        target.mDroneName = b_2.b(view, R.id.m_drone_name, "field 'mDroneName'", TextView.class);
        // Kept so that a() can remove the click listener later. droneImageView is kept for the
        // same reason.
        droneNameView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.onViewClicked();
            }
        });
        view = b_2.a(source, R.id.drone_image, "field 'mDroneImage' and method 'onViewClicked'");
        target.mDroneImage = b_2.b(view, R.id.drone_image, "field 'mDroneImage'", ImageView.class);
        droneImageView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.onViewClicked();
            }
        });
        target.mEmptyTv = b_2.a(source, R.id.m_empty_student_tv, "field 'mEmptyTv'", TextView.class);
    }

    @Override
    public void a() {
        // A second call throws IllegalStateException, because the first call sets target to null.
        ExamStudentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDropDownMenu = null;
        target.mExamStudentNum = null;
        target.mRecyclerView = null;
        target.mDroneName = null;
        target.mDroneImage = null;
        target.mEmptyTv = null;

        // The listeners are removed because each anonymous listener captured the activity.
        droneNameView.setOnClickListener(null);
        droneNameView = null;
        droneImageView.setOnClickListener(null);
        droneImageView = null;
    }
}
