/*
 * Callbacks through which SearchExamStudentPresenter returns a search result to its screen:
 * matching students, or a message.
 */
package com.cn.jalnevel.businese.exam.examineeinfo;

import com.cn.jalnevel.base.mvp.MvpView;
import com.cn.jalnevel.entity.exam.StudentEntity;

import java.util.List;

public interface SearchResultView extends MvpView<SearchExamStudentPresenter> {

    public void showStudents(List<StudentEntity> students);

    /**
     * Tells the user why the search failed.
     */
    public void showMessage(String message);
}
