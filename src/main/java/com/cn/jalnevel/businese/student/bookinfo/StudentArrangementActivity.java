/*
 * Lists the signed-in student's course appointments page by page in a pull-to-refresh view, lets
 * the student cancel an unscored appointment, and opens the practice monitor for a chosen one.
 * pageNo is shared by onRefresh, onLoadMore, cancelBook and loadArrangements: callers set it
 * first, then loadArrangements requests that page and either replaces the list for page 0 or
 * appends to it. Item taps pass a class-period check and a confirmation dialog before
 * startMonitorActivity fills a StudentEntity from the appointment and launches
 * PracticeCourseMonitorActivity with it. Both dialogs are built once and get their confirm action
 * rebound on each use.
 */
package com.cn.jalnevel.businese.student.bookinfo;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.common.trainingspace.PracticeCourseMonitorActivity;
import com.cn.jalnevel.entity.CourseArrangementEntity;
import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.exam.DroneEntity;
import com.cn.jalnevel.entity.exam.LicenseEntity;
import com.cn.jalnevel.entity.exam.LocationEntity;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.ArrangementApi;
import com.cn.jalnevel.utils.PhoneUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.BaseAlertDialogFragment;
import com.cn.jalnevel.widge.loading.LoadingCallback;
import com.cn.jalnevel.widge.loading.LoadingHelper;
import com.jalnevel.widget.pullrefreshrecyclerview.CustomRefreshView;

import io.reactivex.functions.Consumer;

public class StudentArrangementActivity extends NavBarActivity
    implements CustomRefreshView.OnLoadListener {
  @BindView(R.id.m_custom_refresh_layout) CustomRefreshView mCustomRefreshView;
  /**
   * Page to request next; 0 is the first page, whose result replaces the list instead of
   * appending.
   */
  private int pageNo = 0;
  private BaseItemAdapter<CourseArrangementEntity> adapter;
  private LoadingHelper loadingHelper;
  private BaseAlertDialogFragment cancelDialog;

  /**
   * Reused across launches; each startMonitorActivity call overwrites the fields it sets before
   * the object is parceled.
   */
  private StudentEntity student;
  private BaseAlertDialogFragment practiceTipDialog;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_refresh_and_loadmore);
    ButterKnife.bind(this);
    navBar.setTitle(R.string.student_my_book_list);

    adapter = new BaseItemAdapter<CourseArrangementEntity>(getActivity(),
        R.layout.item_my_reseration_operation) {

      // Called for each row shown; holders are reused, so the phone and score branches set text,
      // look and listener in both cases to clear what an earlier row left.
      @Override public void convertItem(CommonViewHolder holder, int posion,
          final CourseArrangementEntity entity) {
        final UserInfoEntity coachInfo = entity.getCoachInfo();
        final TextView cancelView = holder.getView(R.id.m_tv_cancel);
        ((TextView) holder.getView(R.id.tv_coach_name)).setText(
            "教练    " + (coachInfo == null ? "未查询到教练" : coachInfo.getUserName()));

        // The number is underlined and dials on tap only when both the coach and a number are
        // present; otherwise text and listener are cleared.
        if (coachInfo != null && !TextUtils.isEmpty(coachInfo.getMobilePhone())) {
          TextView tvContactCoach = holder.getView(R.id.m_tv_phone);
          tvContactCoach.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
          tvContactCoach.getPaint().setAntiAlias(true);//抗锯齿
          tvContactCoach.setText(coachInfo.getMobilePhone());
          tvContactCoach.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              PhoneUtils.dialPhone(getActivity(), coachInfo.getMobilePhone());
            }
          });
        } else {
          ((TextView) holder.getView(R.id.m_tv_phone)).setText("");
          holder.getView(R.id.m_tv_phone).setOnClickListener(null);
        }
        ((TextView) holder.getView(R.id.m_tv_class_name)).setText(
            entity.getPracticeInfo() == null ? "未查询到实操课程" : entity.getPracticeInfo()
                .getName());
        ((TextView) holder.getView(R.id.m_tv_class_time)).setText(
            "时间    " + entity.getPracticeDuringTime());

        final TextView scoreView = holder.getView(R.id.m_tv_score);
        // A scored row shows the score in red with no background and hides cancel; an unscored row
        // shows a grey placeholder and offers cancel.
        if (entity.getIsScored()) {
          scoreView.setText("" + entity.getPracticeScore());
          scoreView.setTextColor(getResources().getColor(R.color.font_color_red));
          // Resource 0 removes the background set while this holder showed an unscored row.
          scoreView.setBackgroundResource(0);
          cancelView.setVisibility(View.GONE);
        } else {
          scoreView.setText("未评分");
          scoreView.setTextColor(getResources().getColor(R.color.color_main_text_1));
          scoreView.setBackgroundColor(getResources().getColor(R.color.font_color_e6e6e6));
          cancelView.setVisibility(View.VISIBLE);
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // The negative button, message and title are set only when the dialog is first built;
            // the captured entity supplies the id to cancel.
            if (cancelDialog == null) {
              cancelDialog = new BaseAlertDialogFragment();
              cancelDialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                @Override public void onClick(View v) {
                  cancelDialog.dismiss();
                }
              });
              cancelDialog.setMessage(getString(R.string.cancel_book_tip));
              cancelDialog.setTitle(getString(R.string.cancel_book));
            }
            // the dialog is reused, so the confirm action must target the item clicked now
            cancelDialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
              @Override public void onClick(View v) {
                cancelBook(entity.getId());
                cancelDialog.dismiss();
              }
            });
            cancelDialog.showInManager(getCompatFragmentManager());
          }
        });
      }
    };

    mCustomRefreshView.setAdapter(adapter);
    // The refresh spinner is shown before the first request; the page-0 result or error turns it
    // off.
    mCustomRefreshView.setRefreshing(true);

    // The result comes back through the main-thread scheduler after onCreate returns, by which
    // time loadingHelper below has been assigned.
    loadArrangements();

    mCustomRefreshView.setOnLoadListener(this);

    // The retry view reloads with the current pageNo, which stays 0 after a first-page failure
    // since only that failure shows the error view.
    loadingHelper = new LoadingHelper(mCustomRefreshView.getRecyclerView(), new LoadingCallback() {
      @Override public void bindRetryView(View v) {
        v.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            loadArrangements();
          }
        });
      }
    });

    adapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<CourseArrangementEntity>() {
      @Override
      public void onItemClick(int position, final CourseArrangementEntity arrangement, View view) {
        // Unscored appointments open only inside their class period, checked from appoint date and
        // lesson; scored ones skip the check and go straight to the dialog.
        if (!arrangement.getIsScored()) {
          if (!ClassTimeUtil.isWithinClassPeriod(arrangement.getAppointDate(),
              arrangement.getLesson())) {
            ToastUtils.showToast(getActivity(), R.string.tip_practice_monitor_tip1);
            return;
          }
        }
        showStartMonitorDialog(arrangement);
      }
    });
  }

  private void showStartMonitorDialog(final CourseArrangementEntity arrangement) {
    if (practiceTipDialog == null) {
      practiceTipDialog = BaseAlertDialogFragment.newInstance();
    }
    // Rebound on each call so confirm acts on the arrangement tapped now; the dialog is dismissed
    // before the launch.
    practiceTipDialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
      @Override public void onClick(View v) {
        practiceTipDialog.dismiss();
        startMonitorActivity(arrangement);
      }
    });
    practiceTipDialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
      @Override public void onClick(View v) {
        practiceTipDialog.dismiss();
      }
    });
    practiceTipDialog.setMessage(getString(R.string.tip_practice_monitor_tip));
    practiceTipDialog.setTitle(getString(R.string.system_tip));
    practiceTipDialog.showInManager(getCompatFragmentManager());
  }

  /** 跳转到实操课程监控 */
  public void startMonitorActivity(final CourseArrangementEntity arrangement) {
    if (student == null) {
      student = new StudentEntity();
    }
    // Only the user id and name come from the session; plane, field, coach, license and practice
    // come from the arrangement.
    student.setId(UserSessionHelper.getUserId());
    student.setName(UserSessionHelper.getUserInfo().getUserName());
    final DroneEntity planeInfo = arrangement.getPlaneInfo();
    // A plane without an id counts as missing: the toast shows and nothing launches.
    if (planeInfo == null || TextUtils.isEmpty(planeInfo.getId())){
      ToastUtils.showToast(getActivity(), "您预约的教练未绑定无人机，请联系您预约的教练进行绑定后操作");
      return;
    }

    student.setPlaneInfo(planeInfo);
    final LocationEntity filedInfo = arrangement.getFiledInfo();
    // Unlike the plane, a missing field only shows a toast and the null is stored; the coach check
    // below works the same way.
    if (filedInfo == null){
      ToastUtils.showToast(getActivity(), "您预约的教练未关联场地，请联系您预约的教练进行关联");
    }
    student.setFieldInfo(filedInfo);

    final UserInfoEntity coachInfo = arrangement.getCoachInfo();
    if (coachInfo == null){
      ToastUtils.showToast(getActivity(), "您预约的数据异常，请联系管理员");
    }
    final LicenseEntity lincenseType = arrangement.getLincenseType();
    // License id and name are set only when a license is present; otherwise the reused student
    // keeps the values it already had.
    if (lincenseType != null) {
      student.setLicenseId(lincenseType.getId());
      student.setLicenseName(lincenseType.getName());
    }
    student.setCoachInfo(coachInfo);

    // A missing practice stops here and nothing is launched.
    if (arrangement.getPracticeInfo() == null) {
      ToastUtils.showToast(getActivity(), "未查询到实操课程");
      return;
    }
    // Practice id, name, code and description all come from one practice object; the appointment
    // id is the arrangement's own id, and the status is set to 1.
    student.setPracticeId(arrangement.getPracticeInfo().getId());
    student.setPracticeName(arrangement.getPracticeInfo().getName());
    student.setAppointmentId(arrangement.getId());
    student.setPracticeCode(arrangement.getPracticeInfo().getPracticeCode());
    student.setPracticeDes(arrangement.getPracticeInfo().getPracticeDes());
    student.setPracticeStatus(1);

    // 跳转到实操课程监控
    Bundle bundle = new Bundle();
    // The monitor activity receives the Parcelable student under bundle_data through Navigator.
    bundle.putParcelable("bundle_data", student);
    Navigator.startActivityWithExtras(getActivity(), PracticeCourseMonitorActivity.class, bundle);
  }

  /**
   * Deletes one appointment; on success the list restarts at page 0 with the refresh spinner on,
   * so the reload replaces every row.
   */
  private void cancelBook(String appointmentId) {
    showLoading();
    ArrangementApi api = RetrofitClient.getInstance().getService(ArrangementApi.class);
    api.deleteAppointment(appointmentId)
        .map(new EmptyFallbackDataFunction())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .onErrorResumeNext(new ApiErrorFunction())
        .subscribe(new Consumer<DataEntity>() {
          @Override
          public void accept(DataEntity arrangementEntityListCommonEntity) throws Exception {
            hideLoading();
            ToastUtils.showToast(getActivity(), getString(R.string.book_cancel_success));
            mCustomRefreshView.setRefreshing(true);
            pageNo = 0;
            loadArrangements();
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            hideLoading();
            // Only ApiException messages are toasted; every failure hides loading and logs the
            // trace.
            if (throwable instanceof ApiException) {
              ToastUtils.showToast(getActivity(), throwable.getMessage());
            }
            throwable.printStackTrace();
          }
        });
  }

  /**
   * Requests page pageNo of the current user's appointments with a fixed type value of 15; unlike
   * the other calls in this screen, no ApiErrorFunction is applied.
   */
  private void loadArrangements() {
    ArrangementApi api = RetrofitClient.getInstance().getService(ArrangementApi.class);
    String id = UserSessionHelper.getUserInfo().getId();
    int type = 15;
    api.getStudentAppointments(id, type, pageNo)
        .map(new EmptyFallbackDataFunction())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Consumer<DataWrapperEntity<CourseArrangementEntity>>() {
          @Override public void accept(DataWrapperEntity<CourseArrangementEntity> entity) throws Exception {
            // Page 0 clears the adapter first, so a refresh or the reload after a cancel replaces
            // the list; a null or empty first page shows the empty state.
            if (pageNo == 0) {
              adapter.clearData();
              mCustomRefreshView.setRefreshing(false);
              if (entity.getContentList() != null && entity.getContentList().size() != 0) {
                loadingHelper.showContent();
                adapter.setDataList(entity.getContentList());
              } else {
                loadingHelper.showEmpty();
              }
            } else {
              // Later pages are appended and end the load-more spinner; the last-page flag then
              // shows the no-more footer.
              adapter.appendDataList(entity.getContentList());
              mCustomRefreshView.completeLoadMore();
              if (entity.isLastPage()) {
                mCustomRefreshView.showNoMore();
              }
            }
            // notifyDataChanged runs for both page kinds once the data list has changed.
            adapter.notifyDataChanged();
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            // Only a first-page failure switches to the error view. A failed later page ends the
            // load-more spinner and steps the page number back before toasting and logging.
            if (pageNo == 0) {
              loadingHelper.showError();
              mCustomRefreshView.setRefreshing(false);
            } else {
              mCustomRefreshView.completeLoadMore();
              // For example, a load-more raises pageNo from 2 to 3; if page 3 fails it drops back
              // to 2, so the next load-more asks for page 3 again.
              pageNo--;
            }
            if (throwable instanceof ApiException) {
              ToastUtils.showToast(getActivity(), throwable.getMessage());
            }
            throwable.printStackTrace();
          }
        });
  }

  @Override public void onLoadMore() {
    // The page is advanced before loading, so a nonzero pageNo makes the result an append.
    pageNo++;
    loadArrangements();
  }

  @Override public void onRefresh() {
    // Resetting to 0 makes the result replace the list and end the refresh spinner.
    pageNo = 0;
    loadArrangements();
  }
}
