/*
 * Lists what the presenter asks of the practice-student screen: show the list, the count and the
 * drone, show messages, open a page with a bundle, and react to an unbound drone or a failed list
 * load.
 */
package com.cn.jalnevel.businese.coach.practicestudentlist;

import android.os.Bundle;

import com.cn.jalnevel.base.mvp.MvpView;
import com.cn.jalnevel.entity.exam.DroneEntity;
import com.cn.jalnevel.entity.exam.StudentEntity;

import java.util.List;

public interface PracticeStudentListView extends MvpView<PracticeStudentListPresenter> {

  void showStudentNum(int size);

  void showDrone(DroneEntity drone);

  void openPage(Class pageClass, Bundle bundle);

  void showMessage(String message);

  void showStudents(List<StudentEntity> contentList);

  void onDroneNotBound();

  void hideListLoading();
}
