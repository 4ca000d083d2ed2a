/*
 * Callbacks that ExamStudentPresenter uses to push the student list, count, licenses, bound drone
 * and messages to the screen, and to ask for a new drone scan.
 */
package com.cn.jalnevel.businese.exam.examineelist;

import com.cn.jalnevel.base.mvp.MvpView;
import com.cn.jalnevel.entity.exam.DroneEntity;
import com.cn.jalnevel.entity.exam.LicenseEntity;
import com.cn.jalnevel.entity.exam.StudentEntity;

import java.util.List;

public interface ExamStudentView extends MvpView<ExamStudentPresenter> {

    void showStudents(final List<StudentEntity> list);

    void showStudentCount(final int count);

    void showLicenses(final List<LicenseEntity> licenses);

    void showDrone(DroneEntity drone);

    void showMessage(final String text);

    void showAddDroneDialog();
}
