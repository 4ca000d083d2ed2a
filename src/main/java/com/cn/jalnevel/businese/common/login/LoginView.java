/*
 * Callbacks LoginPresenter makes to the login screen: mode switching, toasts, countdown state and
 * label, the two outcomes of a finished login, and the share-code upload.
 */
package com.cn.jalnevel.businese.common.login;

import com.cn.jalnevel.base.mvp.MvpView;
import com.cn.jalnevel.entity.user.UserInfoEntity;

public interface LoginView extends MvpView<LoginPresenter> {
  void showPasswordLogin();

  void showSmsLogin();

  void showToast(String text);

  void showToastRes(int res);

  void setCountingDown(boolean isCountingDown);

  void showCountdown(long remaining);

  void onLoginSuccess();

  void openSetNameAndPwd(UserInfoEntity userInfoEntity);

  void uploadShareInstall();
}
