/*
 * Callbacks the booking presenter calls on the main thread to show lessons, date choices,
 * arrangement lists, messages and dialogs, to switch between progress, empty, content and failed
 * states, and to signal a completed booking or a confirmed payment.
 */
package com.cn.jalnevel.businese.student.bookcoach;

import com.cn.jalnevel.base.mvp.MvpView;
import com.cn.jalnevel.entity.BookArrangementEntity;
import com.cn.jalnevel.widge.BaseAlertDialogFragment;

import java.util.List;

public interface BookCoachView extends MvpView<BookCoachPresenter> {

  void showDialog(BaseAlertDialogFragment dialog);

  void showPendingArrangement(BookArrangementEntity changeArrangement);

  void showArrangements(List<BookArrangementEntity> list);

  void showArrangementsByType(List<BookArrangementEntity> list, int lesson);

  void showDateOptionList(String[] dates);

  void showLesson(int lesson);

  void showMessage(String message);

  void showProgress();

  void showLoadFailed();

  void showEmpty();

  void showContent();

  void onConfirmPay();

  void onBookSuccess();
}
