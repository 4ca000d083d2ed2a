/*
 * Callbacks the chat presenter uses to drive its screen: scrolling the list, toasts, the refresh
 * spinner and the image picker.
 */
package com.cn.jalnevel.businese.im.chatmain;

import com.cn.jalnevel.base.mvp.MvpView;

public interface ChatMainView extends MvpView {

  void scrollToPosition(int position);

  void showToast(String message);

  void setRefreshing(boolean refreshing);

  void openImagePicker();
}
