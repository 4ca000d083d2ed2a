package com.cn.jalnevel.businese.common.update;

import com.cn.jalnevel.base.mvp.MvpView;

import java.io.File;

/**
 * Screen side of the app update: the update dialog, download progress and the install.
 */
public interface UpdateView extends MvpView<UpdatePresenter> {

    void showUpdateDialog(String updateLog, int updateType, String downloadUrl);

    void onUpdateProgress(int progress);

    void onUpdateError(String error);

    void showMessageRes(int stringId);

    void installApk(File downloadApk);
}
