/*
 * Lists the coach's outdoor-practice students, filtered through a drop-down menu, and shows the
 * drone bound to the session user. Loading students, binding a drone, and entering a student go
 * through PracticeStudentListPresenter. The presenter replies through the PracticeStudentListView
 * methods here to fill the list, count, and drone label, show messages, or open a page. The
 * current filters startTime, statusIndex, and licenseId live in fields and are resent on every
 * reload: on resume, after any menu choice, on a refresh event, and on retry from the empty view.
 * A socket connection opens in initViews and is disconnected in onDestroy.
 */
package com.cn.jalnevel.businese.coach.practicestudentlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.exam.DroneEntity;
import com.cn.jalnevel.entity.exam.LicenseEntity;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.socket.NettyClient;
import com.cn.jalnevel.functionblocks.socket.URLUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.utils.geo.ExamHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.loading.LoadingCallback;
import com.cn.jalnevel.widge.loading.LoadingHelper;
import com.cn.jalnevel.widge.popwindow.DropDownMenu;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class PracticeStudentListActivity extends NavBarActivity
    implements PracticeStudentListView, DropDownMenu.OnMenuSelectListener {

  @BindView(R.id.m_exam_dropDownMenu) DropDownMenu mDropDownMenu;
  @BindView(R.id.m_drone_name) TextView mDroneName;
  @BindView(R.id.m_recycler_view) RecyclerView mRecyclerView;
  @BindView(R.id.drone_image) ImageView mDroneImage;
  @BindView(R.id.m_tv_exam_student_num) TextView mExamStudentNum;
  /**
   * Session user; its plane info is replaced and saved when the presenter reports a newly bound
   * drone.
   */
  UserInfoEntity userInfo;

  private PracticeStudentListPresenter presenter;
  private PracticeStudentListAdapter adapter;
  private LoadingHelper loadingHelper;

  private List<String> menuTitles = new ArrayList<>();
  /**
   * Read by the license filter; when it holds no matching entry, the menu item's own text is used
   * as the license id.
   */
  private ArrayList<LicenseEntity> licenseList = new ArrayList<>();
  /**
   * -1 means no status filter; otherwise it is the status menu position minus one.
   */
  private int statusIndex = -1;
  /**
   * Empty means every license type.
   */
  private String licenseId = "";
  /**
   * 0 means no date filter; otherwise it is a millisecond timestamp.
   */
  private long startTime = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    eventBusEnabled = true;
    setContentView(R.layout.activity_practice_student_list);
    ButterKnife.bind(this);
    initViews();
  }

  private void initViews() {
    presenter = new PracticeStudentListPresenter(this);
    navBar.setTitle(R.string.activity_practice_student_list);

    userInfo = UserSessionHelper.getUserInfo();
    // Without a session user the page closes at once and the rest of the setup is skipped.
    if (userInfo == null) {
      finish();
      return;
    }
    if (userInfo.getPlaneInfo() != null) {
      mDroneName.setText(userInfo.getPlaneInfo().getName());
      mDroneImage.setImageResource(R.mipmap.uav_icon);
    }

    menuTitles = ExamHelper.getStringList(getActivity(), R.array.practice_titles);
    mDropDownMenu.setContent(menuTitles, ExamHelper
            .getStringList(getActivity(), R.array.practice_times),
        ExamHelper.getStringList(getActivity(), R.array.practice_status_filter),
        ExamHelper.getStringList(getActivity(), R.array.exam_type));
    mDropDownMenu.setListener(this);

    adapter = new PracticeStudentListAdapter(getActivity());
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mRecyclerView.setAdapter(adapter);

    // The presenter decides how to enter practice for the tapped student.
    adapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<StudentEntity>() {
      @Override public void onItemClick(int position, StudentEntity studentEntity, View v) {
        presenter.enterPractice(studentEntity);
      }
    });

    // The count starts at 0 until the presenter reports one; the string is rendered as HTML.
    mExamStudentNum.setText(Html.fromHtml(
        getActivity().getString(R.string.practice_student_num, 0)));

    // Opens the socket connection that onDestroy disconnects.
    NettyClient.getInstance().connectInIo(URLUtils.getInstance().HOST, URLUtils.getInstance().POST);

    // The retry view reloads with whatever filters are current at the time of the tap.
    loadingHelper = new LoadingHelper(mRecyclerView, new LoadingCallback() {
      @Override public void bindRetryView(View emptyView) {
        emptyView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            presenter.loadStudents(startTime, statusIndex, licenseId);
          }
        });
      }
    });
  }

  @Override protected void onResume() {
    super.onResume();
    // Reloading on every resume refreshes the list after returning from a student's practice
    // pages.
    presenter.loadStudents(startTime, statusIndex, licenseId);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    NettyClient.getInstance().disconnect();
  }

  @Override public void showStudents(List<StudentEntity> studentEntities) {
    // Null or empty results switch to the empty state without clearing the adapter.
    if (studentEntities != null && studentEntities.size() > 0) {
      loadingHelper.showContent();
      adapter.setDataList(studentEntities);
      adapter.notifyDataSetChanged();
    } else {
      loadingHelper.showEmpty();
    }
  }

  @Override public void showStudentNum(int size) {
    mExamStudentNum.setText(Html.fromHtml(
        getActivity().getString(R.string.practice_student_num, size)));
  }

  @Override public void showDrone(DroneEntity droneEntity) {
    mDroneName.setText(droneEntity.getName());
    mDroneImage.setImageResource(R.mipmap.uav_icon);
    // Saving to the session lets pages that read UserSessionHelper, such as the student info page,
    // see the new drone.
    userInfo.setPlaneInfo(droneEntity);
    UserSessionHelper.saveUserInfo(userInfo);
  }

  @Override public void showMessage(String message) {
    ToastUtils.showToast(this, message);
  }

  @OnClick({R.id.m_drone_name, R.id.drone_image}) public void onViewClicked() {
    Navigator.startQrcodeScan(getActivity());
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1001:
        // Only request 1001 with RESULT_OK and non-null extras reaches the presenter, which binds
        // the scanned "result" text.
        if (data != null && resultCode == RESULT_OK) {
          Bundle bundle = data.getExtras();
          if (bundle != null) {
            String result = bundle.getString("result");
            presenter.bindDrone(result);
          }
        }
    }
  }

  /**
   * Time menu: position 0 clears the filter, 1 uses now, and anything higher uses now plus
   * 86400000 ms (one day). For example, position 2 at time 1,000,000 gives 87,400,000. Status
   * menu: position 0 gives -1 and position 3 gives 2. License menu: position 0 clears the filter;
   * with n licenses loaded and a position from 1 to n-1, the license at position-1 is used;
   * otherwise the item text is used. Every choice triggers a reload with all three filters.
   */
  @Override public void onMenuSelected(int menuPosition, int position, String itemValue) {
    switch (menuPosition) {
      case 0:
        if (position == 0) {
          startTime = 0;
        } else if (position == 1) {
          startTime = System.currentTimeMillis();
        } else {
          startTime = System.currentTimeMillis() + 86400000;
        }
        break;
      case 1:
        if (position == 0) {
          statusIndex = -1;
        } else {
          statusIndex = position - 1;
        }
        break;
      case 2:
        if (position == 0) {
          licenseId = "";
        } else if (licenseList.size() > 0 && position < licenseList.size()) {
          licenseId = licenseList.get(position - 1).getId();
        } else {
          licenseId = itemValue;
        }
        break;
    }
    presenter.loadStudents(startTime, statusIndex, licenseId);
  }

  @Subscribe(threadMode = ThreadMode.MainThread) public void onExamineeRefresh(EventMsg msg) {
    // Only REFRESH_EXAMINEE events cause a reload; it runs on the main thread.
    if (msg.getType() == EventMsg.REFRESH_EXAMINEE) {
      presenter.loadStudents(startTime, statusIndex, licenseId);
    }
  }

  @Override public void onDroneNotBound() {
    // The scan result returns through onActivityResult, which hands it to the presenter.
    Navigator.startQrcodeScan(getActivity());
  }

  @Override
  protected boolean isShadowEnabled() {
    return false;
  }

  /**
   * Loading and hiding act on the LoadingHelper wrapped around the recycler view.
   */
  @Override public void showLoading() {
    loadingHelper.showLoading();
  }

  @Override public void hideListLoading() {
    loadingHelper.hideLoading();
  }

  @Override public void openPage(Class clazz, Bundle data) {
    Navigator.startActivityWithExtras(getActivity(), clazz, data);
  }
}
