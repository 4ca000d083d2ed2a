/*
 * Drives the coach booking screen: it fetches a coach's arrangements for a lesson, offers the next
 * three days as date choices, submits a booking and then either hands the booked arrangement to
 * the view for payment or shows a confirmation dialog. Each network call runs on the RxJava io
 * scheduler, is delivered on the Android main thread and reports back through the BookCoachView
 * show and hide methods. Loading starts in the constructor with lesson 1. On a successful booking,
 * the caller's arrangement is updated before the dialog reads it, so the message shows the booked
 * date and lesson.
 */
package com.cn.jalnevel.businese.student.bookcoach;

import android.view.View;

import com.cn.jalnevel.base.mvp.BasePresenter;
import com.cn.jalnevel.businese.student.bookinfo.ClassTimeUtil;
import com.cn.jalnevel.entity.BookArrangementEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.parameter.ArrangementParameter;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.ArrangementApi;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.time.DateUtils;
import com.cn.jalnevel.widge.BaseAlertDialogFragment;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Calendar;
import java.util.List;

public class BookCoachPresenter extends BasePresenter<BookCoachView> {

  /**
   * Created on the first successful booking that needs no payment and reused after that; its
   * buttons are rebound each time it is shown.
   */
  private BaseAlertDialogFragment alertDialog;

  public BookCoachPresenter(String coachId, String practiceId, BookCoachView view) {
    super(view);
    // Loading begins during construction, so showLesson and showProgress reach the view before the
    // caller gets the presenter back; the results arrive later on the main thread.
    loadArrangements(coachId, practiceId, 1);
  }

  public void showDateOptions() {

    // Three labels for tomorrow, the day after and the day after that, each a prefix word followed
    // by year-month-day with no zero padding.
    String[] dates = new String[3];
    Calendar calendar = Calendar.getInstance();
    // Calendar is lenient by default, so pushing the day past the month's end rolls over: day 31
    // plus one becomes day 1 of the next month, and month and year follow.
    calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
    // MONTH is zero-based, hence the +1 so the label shows the calendar month number.
    dates[0] =
        new StringBuilder("明天 ")
            .append(calendar.get(Calendar.YEAR))
            .append("-")
            .append(calendar.get(Calendar.MONTH) + 1)
            .append("-")
            .append(calendar.get(Calendar.DAY_OF_MONTH))
            .toString();
    // Each step adds one day to the already advanced calendar, so the second label is two days
    // ahead of today and the third is three.
    calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
    dates[1] =
        new StringBuilder("后天 ")
            .append(calendar.get(Calendar.YEAR))
            .append("-")
            .append(calendar.get(Calendar.MONTH) + 1)
            .append("-")
            .append(calendar.get(Calendar.DAY_OF_MONTH))
            .toString();
    calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
    dates[2] =
        new StringBuilder("大后天 ")
            .append(calendar.get(Calendar.YEAR))
            .append("-")
            .append(calendar.get(Calendar.MONTH) + 1)
            .append("-")
            .append(calendar.get(Calendar.DAY_OF_MONTH))
            .toString();
    view.showDateOptionList(dates);
  }

  /**
   * 预设的时段查询 coachId，必须；practiceId，不是必需；
   */
  public void loadArrangements(String coachId, String practiceId, int lesson) {
    // The lesson is reported to the view first, whether or not the request later succeeds.
    view.showLesson(lesson);
    view.showProgress();

    ArrangementApi api = RetrofitClient.getInstance().getService(ArrangementApi.class);
    // The request carries the session user's id, the coach and the lesson; the wrapper goes
    // through EmptyFallbackDataFunction, is reduced to its content list, and errors are mapped by
    // ApiErrorFunction after the switch to the main thread.
    api
        .getArrangements(UserSessionHelper.getUserId(), coachId, lesson)
        .map(new EmptyFallbackDataFunction())
        .map(
            new Function<DataWrapperEntity<BookArrangementEntity>, List<BookArrangementEntity>>() {
              @Override
              public List<BookArrangementEntity> apply(
                  DataWrapperEntity<BookArrangementEntity> arrangementEntityDataWrapperEntity)
                  throws Exception {
                // In RxJava 2 a null returned from map becomes an error, so a wrapper without a
                // list ends in the error consumer below.
                return arrangementEntityDataWrapperEntity.getContentList();
              }
            })
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .onErrorResumeNext(new ApiErrorFunction())
        .subscribe(
            new Consumer<List<BookArrangementEntity>>() {
              @Override
              public void accept(List<BookArrangementEntity> entities) throws Exception {
                // A non-empty list switches the view to content and hands over the list with its
                // lesson; an empty one shows the empty state instead.
                if (entities.size() > 0) {
                  view.showContent();
                  view.showArrangementsByType(entities, lesson);
                } else {
                  view.showEmpty();
                }
              }
            },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                // Only an ApiException's message is shown to the user; showLoadFailed follows for
                // every error.
                if (throwable instanceof ApiException) {
                  view.showMessage(throwable.getMessage());
                }
                view.showLoadFailed();
                throwable.printStackTrace();
              }
            });
  }

  /**
   * 范围查询 coachId，practiceId 必须；
   */
  public void loadArrangementsInRange(
      String coachId, String practiceId, String dateStr, int lesson) {
    // Unlike loadArrangements, this uses showLoading and hideLoading rather than the progress,
    // empty and failed states, and sends practiceId and dateStr along with coach and lesson.
    view.showLesson(lesson);
    view.showLoading();
    ArrangementApi api = RetrofitClient.getInstance().getService(ArrangementApi.class);
    api.getLessonArrangements(coachId, practiceId, dateStr, lesson)
        .map(new EmptyFallbackDataFunction())
        .map(
            new Function<DataWrapperEntity<BookArrangementEntity>, List<BookArrangementEntity>>() {
              @Override
              public List<BookArrangementEntity> apply(
                  DataWrapperEntity<BookArrangementEntity> arrangementEntityDataWrapperEntity)
                  throws Exception {
                return arrangementEntityDataWrapperEntity.getContentList();
              }
            })
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .onErrorResumeNext(new ApiErrorFunction())
        .subscribe(
            new Consumer<List<BookArrangementEntity>>() {
              @Override
              public void accept(List<BookArrangementEntity> list) throws Exception {
                // The list is handed over as is, even when empty; no empty state is chosen here.
                view.showArrangements(list);
                view.hideLoading();
              }
            },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                // Loading is hidden before any message, so the indicator clears on every failure.
                view.hideLoading();
                if (throwable instanceof ApiException) {
                  view.showMessage(throwable.getMessage());
                }
                throwable.printStackTrace();
              }
            });
  }

  /**
   * date goes through DateUtils.daysLater both for the request and for the local update; lesson
   * and type go into the parameter unchanged.
   */
  public void bookArrangement(
      final BookArrangementEntity changeArrangement, int lesson, int date, int type) {
    // A null arrangement returns before showLoading, so no hideLoading is needed on this path.
    if (changeArrangement == null) {
      return;
    }
    view.showLoading();
    ArrangementParameter parameter =
        new ArrangementParameter(
            changeArrangement.getCoachId(),
            changeArrangement.getId(),
            changeArrangement.getPracticeCategoryId(),
            changeArrangement.getPracticeId(),
            lesson,
            UserSessionHelper.getUserInfo().getId(),
            DateUtils.daysLater(date),
            type,
            changeArrangement.getScheduleLesson());
    ArrangementApi api = RetrofitClient.getInstance().getService(ArrangementApi.class);
    api.bookArrangement(parameter)
        .map(new EmptyFallbackDataFunction())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .onErrorResumeNext(new ApiErrorFunction())
        .subscribe(
            new Consumer<BookArrangementEntity>() {
              @Override
              public void accept(BookArrangementEntity entity) throws Exception {

                // The caller's arrangement is updated in place with the response's coach id, the
                // booked date and the lesson, so the pending view and the dialog message read the
                // booked values.
                changeArrangement.setCoachId(entity.getCoachId());
                changeArrangement.setAppointDate(DateUtils.daysLater(date));
                changeArrangement.setLesson(lesson);

                // onBookSuccess is called on every success, before the payment branch is chosen.
                view.onBookSuccess();
                // needToPay is read from the response entity, not from the arrangement that was
                // sent.
                if (entity.needToPay()) {
                  view.showMessage("添加成功，请完成支付");
                  view.showPendingArrangement(changeArrangement);
                } else {
                  // 不需要支付，显示预约成功
                  showBookSuccessDialog(changeArrangement);
                }
                // hideLoading comes only after the pending view or dialog has been requested.
                view.hideLoading();
              }
            },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                view.hideLoading();
                if (throwable instanceof ApiException) {
                  view.showMessage(throwable.getMessage());
                }
                throwable.printStackTrace();
              }
            });
  }

  /**
   * Both listeners are set again on each call on the one reused dialog, and the message is rebuilt
   * from the arrangement's user name, formatted appoint date, class time for its lesson and
   * practice name.
   */
  private void showBookSuccessDialog(final BookArrangementEntity changeArrangement) {
    if (alertDialog == null) {
      alertDialog = BaseAlertDialogFragment.newInstance();
    }
    alertDialog.setPositiveButton(
        "确认",
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Confirm asks the view to proceed to payment and then closes the dialog; cancel only
            // closes it.
            view.onConfirmPay();
            alertDialog.dismiss();
          }
        });
    alertDialog.setNegativeButton(
        "取消",
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            alertDialog.dismiss();
          }
        });
    String message =
        "恭喜您，您成功预约"
            + changeArrangement.getUserName()
            + "教练"
            + DateUtils.formatDate(changeArrangement.getAppointDate())
            + " "
            + ClassTimeUtil.getClassTimeByPeriod(changeArrangement.getLesson())
            + "的"
            + changeArrangement.getPracticeName()
            + "实操课程";
    alertDialog.setMessage(message);
    alertDialog.setTitle("系统消息");

    // Display of the dialog is left to the view.
    view.showDialog(alertDialog);
  }
}
