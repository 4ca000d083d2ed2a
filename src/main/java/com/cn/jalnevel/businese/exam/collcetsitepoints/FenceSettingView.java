package com.cn.jalnevel.businese.exam.collcetsitepoints;

import com.cn.jalnevel.base.mvp.MvpView;
import com.cn.jalnevel.businese.exam.examineeinfo.SearchExamStudentPresenter;
import com.cn.jalnevel.entity.exam.LocationEntity;

/**
 * Callbacks the fence presenter drives after an upload, a failed upload or a location lookup.
 */
public interface FenceSettingView extends MvpView<SearchExamStudentPresenter> {
    void onUploadSuccess(LocationEntity result);

    void showLocation(LocationEntity result);

    void showMessage(String message);
}
