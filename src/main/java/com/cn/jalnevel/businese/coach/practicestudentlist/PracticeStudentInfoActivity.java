/*
 * Shows one student's details before outdoor practice starts and lets the coach choose a practice
 * course, bind a drone, and start. onCreate binds the views and fills them from the StudentEntity
 * passed in the intent under "bundle_data". It also fetches the student's practice list early,
 * only caching it without opening the chooser. Tapping start shows a confirm dialog whose action
 * depends on whether the session user already has a drone: without one it opens the QR scanner,
 * whose result comes back through onActivityResult to bindDrone; with one it goes straight to
 * startPractice. startPractice stores the chosen course in preferences under a per-user key, opens
 * PracticeCourseMonitorActivity with the student, and closes this page.
 */
package com.cn.jalnevel.businese.coach.practicestudentlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.common.trainingspace.PracticeCourseMonitorActivity;
import com.cn.jalnevel.entity.BasePracticeEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.exam.DroneEntity;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.connection.ConnectionRegistry;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.PracticeApi;
import com.cn.jalnevel.functionblocks.network.api.service.ExamService;
import com.cn.jalnevel.utils.PhoneUtils;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.BaseAlertDialogFragment;
import com.cn.jalnevel.widge.BottomDialogFragment;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 实操确认页
 */
public class PracticeStudentInfoActivity extends NavBarActivity {

  @BindView(R.id.m_tv_exam_student_name) TextView mExamStudentName;
  @BindView(R.id.m_tv_exam_student_id) TextView mExamStudentId;
  @BindView(R.id.m_tv_exam_student_time) TextView mExamStudentTime;
  @BindView(R.id.m_tv_exam_student_type) TextView mExamStudentType;
  @BindView(R.id.m_tv_exam_student_subject) TextView mExamStudentSubject;
  @BindView(R.id.m_return_tv) TextView mReturnBtn;
  @BindView(R.id.m_start_exam_tv) TextView mStartExamBtn;
  @BindView(R.id.m_no_check_llt) LinearLayout mNoCheckLlt;
  @BindView(R.id.m_exam_status) TextView mExamStatusTv;
  @BindView(R.id.m_check_msg_tv) TextView mCheckMsgTv;
  @BindView(R.id.m_tv_exam_student_sex) TextView mExamStudentSex;
  @BindView(R.id.m_tv_exam_location) TextView mTvExamLocation;
  @BindView(R.id.m_tv_student_phone) TextView mTvPhone;

  /**
   * Set to this activity in initViews and used only for string lookups.
   */
  private Context context;
  /**
   * Session user read in initViews and replaced after a successful bindDrone; whether its plane
   * info is null decides which confirm dialog a start tap shows.
   */
  private UserInfoEntity userInfo;
  /**
   * Precondition: the intent extras must hold this student under "bundle_data", because initViews
   * reads every field from it straight away.
   */
  private StudentEntity studentEntity;
  /**
   * Null until loadPracticeList succeeds; the change-subject click uses null to decide between
   * fetching the list and opening the chooser directly.
   */
  private List<BasePracticeEntity> practiceList;
  /**
   * Course picked in the chooser, or null if none was picked, in which case saveSelectedCourse
   * stores an empty string.
   */
  private BasePracticeEntity selectedPractice;

  /**
   * Created on the first chooser open and then reused, so the inflate callback set at that moment
   * captures the list passed on that first call.
   */
  private BottomDialogFragment courseDialog;
  /**
   * Created once, with its title and cancel button set then; its confirm button and message are
   * replaced on every start tap.
   */
  private BaseAlertDialogFragment confirmDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_student_info_confirm);
    ButterKnife.bind(this);
    // initViews must run first, since loadPracticeList reads the student id from studentEntity.
    initViews();
    // False only caches the list, so the chooser does not pop up on entry.
    loadPracticeList(false);
  }

  private void initViews() {
    context = this;
    navBar.setTitle(R.string.student_data);
    userInfo = UserSessionHelper.getUserInfo();
    studentEntity = getIntent().getExtras().getParcelable("bundle_data");
    mExamStudentName.setText(getString(R.string.student_name, studentEntity.getName()));
    mExamStudentSex.setText(getString(R.string.student_sex, getSexName(studentEntity.getSex())));
    mExamStudentId
        .setText(getString(R.string.student_ID_number, studentEntity.getIdentity()));
    mExamStudentTime.setText(context.getString(R.string.score_class_start_time,
        studentEntity.getCourseDuringTime()));
    mExamStudentType.setText(getString(R.string.exam_type, studentEntity.getLicenseTypeName()));
    mExamStudentSubject
        .setText(getString(R.string.practice_class_name, studentEntity.getPracticeName()));
    mTvExamLocation
        .setText(getString(R.string.student_class, studentEntity.getClassName()));
    mCheckMsgTv.setText(R.string.practice_start_confirm_tip);
    mStartExamBtn.setText(R.string.practice_start);
    // The phone is underlined and dialled on tap only when the student has one; otherwise the view
    // keeps its layout text.
    if (!TextUtils.isEmpty(studentEntity.getPhone())) {
      mTvPhone.setText(studentEntity.getPhone());
      mTvPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
      mTvPhone.getPaint().setAntiAlias(true);
      mTvPhone.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PhoneUtils.dialPhone(getActivity(), studentEntity.getPhone());
        }
      });
    }

    // Status 0 shows the confirm tip and button row and hides the status label; status 2 hides
    // both and shows a red failure label with a result title; any other value keeps the layout's
    // default visibility.
    int examStatus = studentEntity.getExamStatus();
    switch (examStatus) {
      case 0:
        mNoCheckLlt.setVisibility(View.VISIBLE);
        mCheckMsgTv.setVisibility(View.VISIBLE);
        mExamStatusTv.setVisibility(View.GONE);
        break;
      case 2:
        mNoCheckLlt.setVisibility(View.GONE);
        mCheckMsgTv.setVisibility(View.GONE);
        mExamStatusTv.setText(R.string.exam_fail);
        mExamStatusTv.setTextColor(getResources().getColor(R.color.font_color_red));
        mExamStatusTv.setVisibility(View.VISIBLE);
        navBar.setTitle(R.string.exam_student_test_result);
        break;
    }
  }

  @OnClick({R.id.m_return_tv, R.id.m_start_exam_tv, R.id.ll_change_subject}) public void onViewClicked(
      View view) {
    switch (view.getId()) {
      case R.id.m_return_tv:
        finish();
        break;
      case R.id.m_start_exam_tv:
        if (confirmDialog == null) {
          confirmDialog = BaseAlertDialogFragment.newInstance();

          confirmDialog.setNegativeButton(getString(R.string.cancel),
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  confirmDialog.dismiss();
                }
              });

          confirmDialog.setTitle(getString(R.string.system_tip));
        }
        // This is checked on every tap against the current userInfo, so once bindDrone has stored
        // a drone, the next tap takes the direct start path.
        if (userInfo.getPlaneInfo() == null) {
          confirmDialog.setPositiveButton(getString(R.string.confirm),
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // onActivityResult handles only request code 1001 with RESULT_OK, passing the
                  // scanned text to bindDrone.
                  Navigator.startQrcodeScan(getActivity());
                  confirmDialog.dismiss();
                }
              });
          confirmDialog.setMessage(getString(R.string.bind_drone_msg));
        } else {
          confirmDialog.setPositiveButton(getString(R.string.confirm),
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  confirmDialog.dismiss();
                  startPractice();
                }
              });
          confirmDialog.setMessage(getString(R.string.message_confirm_practice_start));
        }

        confirmDialog.showInManager(getSupportFragmentManager());
        break;
      case R.id.ll_change_subject:
        // If the first load failed or has not returned yet, the list is still null, so this tap
        // fetches it and opens the chooser when the data arrives.
        if (practiceList == null) {
          loadPracticeList(true);
        } else {
          showCourseDialog(practiceList);
        }
        break;
    }
  }

  /**
   * Resets every registered connection, marks the student as practising (status 1), persists the
   * course choice, and then hands the student on under the same "bundle_data" key. Finishing
   * afterwards means going back from the monitor page skips this confirm screen. hideLoading
   * clears the spinner left by bindDrone when the call comes from there.
   */
  private void startPractice() {
    ConnectionRegistry.resetAll();
    hideLoading();
    studentEntity.setPracticeStatus(1);
    saveSelectedCourse();
    Bundle bundle = new Bundle();
    bundle.putParcelable("bundle_data", studentEntity);
    Navigator.startActivityWithExtras(getActivity(), PracticeCourseMonitorActivity.class, bundle);
    finish();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1001 && resultCode == RESULT_OK) {
      // The scanned text under the "result" extra is used as the drone code.
      bindDrone(data.getExtras().getString("result"));
    }
  }

  /**
   * Sends the scanned drone code together with the current user's id. On success it toasts and
   * starts practice.
   */
  public void bindDrone(String droneCode) {
    showLoading();
    String userId = UserSessionHelper.getUserInfo().getId();
    // The request runs on the io scheduler and both callbacks run on the main thread, so they may
    // update views and show dialogs.
    RetrofitClient.getInstance()
        .getService(ExamService.class)
        .updateDrone(droneCode, userId)
        .map(new EmptyFallbackDataFunction())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Consumer<DroneEntity>() {
          @Override public void accept(DroneEntity droneEntity) throws Exception {
            hideLoading();
            ToastUtils.showToast(getActivity(), R.string.drone_binding_successful);
            // The bound drone goes into the session and the student, which the practice commands
            // read.
            userInfo = UserSessionHelper.getUserInfo();
            userInfo.setPlaneInfo(droneEntity);
            UserSessionHelper.saveUserInfo(userInfo);
            studentEntity.setPlaneInfo(droneEntity);
            startPractice();
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            hideLoading();
            // Only ApiException messages are toasted; other errors are only printed. When the
            // server message ends with the given text, the scanner reopens so another drone can be
            // scanned.
            if (throwable instanceof ApiException) {
              ToastUtils.showToast(getActivity(), throwable.getMessage());
              if (throwable.getMessage().endsWith("无人机不存在或者未入库，请重新添加")) {
                Navigator.startQrcodeScan(getActivity());
              }
            }
            throwable.printStackTrace();
          }
        });
  }

  /**
   * Uses the sex value directly as an index into the sex string array, so it must lie within that
   * array's bounds.
   */
  private String getSexName(int sexIndex) {
    return getActivity().getResources().getStringArray(R.array.sex)[sexIndex];
  }
  
  /**
   * Fetches the student's pre-booked practice courses by student id and unwraps the content list.
   * On success it caches the list in practiceList and, when showDialog is true, opens the chooser.
   * On error practiceList stays as it was, and only ApiException messages are toasted.
   */
  private void loadPracticeList(final boolean showDialog) {
    RetrofitClient.getInstance()
        .getService(PracticeApi.class)
        .getStudentPreOutdoorPractices(studentEntity.getId())
        .map(new EmptyFallbackDataFunction())
        .map(new Function<DataWrapperEntity<BasePracticeEntity>, List<BasePracticeEntity>>() {
          @Override public List<BasePracticeEntity> apply(DataWrapperEntity<BasePracticeEntity> entity)
              throws Exception {
            return entity.getContentList();
          }
        })
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<BasePracticeEntity>>() {
          @Override public void accept(List<BasePracticeEntity> entities) throws Exception {
            practiceList = entities;
            if (showDialog) {
              showCourseDialog(entities);
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            if (throwable instanceof ApiException) {
              ToastUtils.showToast(getActivity(), throwable.getMessage());
            }
            throwable.printStackTrace();
          }
        });
  }

  private void showCourseDialog(final List<BasePracticeEntity> practiceList) {
    if (courseDialog == null) {
      courseDialog =
          BottomDialogFragment.newInstance(R.layout.dialog_choose_course, 9);
      courseDialog.setViewCallback(new BottomDialogFragment.ViewInflateCallback() {
        @Override public void onViewInflated(View dialogView) {
          ImageView ivClose = (ImageView) dialogView.findViewById(R.id.m_iv_close);
          TextView tvCurrentCourse = (TextView) dialogView.findViewById(R.id.m_tv_current_course);
          RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recyclerView);
          // Courses are laid out in two columns.
          recyclerView.setLayoutManager(
              new GridLayoutManager(courseDialog.getContext(), 2));
          BaseItemAdapter<BasePracticeEntity> adapter =
              new BaseItemAdapter<BasePracticeEntity>(courseDialog.getContext(),
                  R.layout.item_achievement_subject) {
                @Override
                public void convertItem(CommonViewHolder holder, int itemPosition, BasePracticeEntity item) {
                  TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                  tvTitle.setText(item.getName());
                }
              };
          adapter.setOnItemClickListener(
              new DataListAdapter.OnItemClickListener<BasePracticeEntity>() {
                @Override
                public void onItemClick(int position, BasePracticeEntity e, View view) {
                  // Picking a course updates the subject label and sets the selection that
                  // saveSelectedCourse later writes.
                  selectedPractice = e;
                  mExamStudentSubject
                      .setText(getString(R.string.practice_class_name, e.getName()));
                  courseDialog.dismiss();
                }
              });
          adapter.setDataList(practiceList);
          recyclerView.setAdapter(adapter);
          adapter.notifyDataSetChanged();

          ivClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              courseDialog.dismiss();
            }
          });

          // The header shows the student's originally booked course. Tapping it restores that
          // course as the selection, rebuilt from the student's practice id, name, and code.
          tvCurrentCourse.setText(courseDialog.getContext()
              .getString(R.string.fly_current_booking_course,
                  studentEntity.getPracticeName()));
          tvCurrentCourse.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              mExamStudentSubject.setText(getString(R.string.practice_class_name,
                  studentEntity.getPracticeName()));
              courseDialog.dismiss();
              selectedPractice =
                  new BasePracticeEntity(studentEntity.getPracticeId(), studentEntity.getPracticeName(),
                      studentEntity.getPracticeCode());
            }
          });
        }
      });
    }
    courseDialog.show(getSupportFragmentManager(), "chooseCourse");
  }
  
  /**
   * The key is the user id followed by PrefsUtils.openedClassListAltKey, so each user has a single
   * slot. The selection is written as JSON, or as an empty string when none was picked, which
   * overwrites any earlier value for that user.
   */
  private void saveSelectedCourse() {
    if (selectedPractice != null) {
      PrefsUtils.putString(UserSessionHelper.getUserId() + PrefsUtils.openedClassListAltKey,
          new Gson().toJson(selectedPractice));
    } else {
      PrefsUtils.putString(UserSessionHelper.getUserId() + PrefsUtils.openedClassListAltKey, "");
    }
  }
}
