/*
 * Student home screen: a four-column grid of profession categories plus ten fixed buttons that
 * open records, course lists and device screens. initViews wires the adapter and starts
 * loadProfessions. That method first tries a per-user JSON list cached in preferences and calls
 * ClassApi only when that cache is missing or empty; a network result is shown and then written
 * back to the same cache. A grid tap needs a logged-in user and opens the theory course fragment
 * for that category. Each button except connect device passes a student permission check first;
 * connect device uses the learning permission check and asks for camera access before opening the
 * QR scanner.
 */
package com.cn.jalnevel.businese.student;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.common.QrcodeScanActivity;
import com.cn.jalnevel.businese.common.trainingspace.PracticeCourseMonitorActivity;
import com.cn.jalnevel.businese.student.bookinfo.StudentArrangementActivity;
import com.cn.jalnevel.businese.student.learningrecord.LearningRecordActivity;
import com.cn.jalnevel.businese.student.subjectinfo.StudentGroundStationCourseFragment;
import com.cn.jalnevel.businese.student.subjectinfo.StudentNewPracticeCourseFragment;
import com.cn.jalnevel.businese.student.subjectinfo.StudentTheoreticalCourseFragment;
import com.cn.jalnevel.businese.student.testrecord.PracticeScoreListActivity;
import com.cn.jalnevel.businese.student.wrongquestionrecord.StudentCourseTestRecordActivity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.ProfessionEntity;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.ClassApi;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.utils.SystemInfoUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学员界面
 */

public class StudentMainActivity extends NavBarActivity {

  /**
   * ButterKnife fills this and the next view field when bind runs in onCreate; they are null
   * before that call.
   */
  @BindView(R.id.m_recyclerView)
  RecyclerView mRecyclerView;
  /**
   * Made visible only when the network returns a non-empty category list and hidden when it
   * returns an empty one; the cached path leaves its visibility as the layout sets it.
   */
  @BindView(R.id.m_ll_visitor_class_lay)
  LinearLayout mVisitorClassLay;
  private ProfessionGridAdapter mAdapter;
  /**
   * An empty list handed to the adapter before loading, so the grid has non-null data from the
   * start; later results replace the adapter's data rather than filling this list.
   */
  private List<ProfessionEntity> mProfessionList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_student_main_page);
    // Binding has to come after setContentView so the views exist, and before initViews, which
    // uses mRecyclerView right away.
    ButterKnife.bind(this);
    initViews();
    navBar.setTitle(R.string.home_education);
  }

  private void initViews() {
    mAdapter = new ProfessionGridAdapter(getActivity());
    // Four cells per row; with six categories, for example, the grid shows one full row and a
    // second row of two.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
    mRecyclerView.setLayoutManager(gridLayoutManager);
    mRecyclerView.setAdapter(mAdapter);

    mProfessionList = new ArrayList<>();
    mAdapter.setData(mProfessionList);
    // Runs after setData(mProfessionList) so a cached list, which is applied at once, replaces the
    // empty list; in the reverse order the empty list would overwrite it.
    loadProfessions();

    mAdapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<ProfessionEntity>() {
      @Override
      public void onItemClick(int position, ProfessionEntity data, View view) {
        // When the login check fails the tap stops here and no category screen opens.
        if (!UserSessionHelper.ensureLoggedIn(getActivity())) {
          return;
        }
        openProfession(data);
      }
    });
  }

  private void loadProfessions() {
    // The key is the user id followed by openedClassListKey, so each user keeps a separate cached
    // category list.
    String currentProfessionJsonStr = PrefsUtils
        .getString2(UserSessionHelper.getUserId() + PrefsUtils.openedClassListKey);//课程大类
    // Gson returns null for a null or empty string, so "nothing cached" reaches the check below as
    // null.
    List<ProfessionEntity> currentProfessions = new Gson()
        .fromJson(currentProfessionJsonStr, new TypeToken<List<ProfessionEntity>>() {
        }.getType());
    // A non-empty cache wins and no request is sent, so this screen never refreshes a list once it
    // has cached one.
    if (currentProfessions != null && currentProfessions.size() > 0) {
      mAdapter.setData(currentProfessions);
      mAdapter.notifyDataSetChanged();
      return;
    }

    Map<String, String> params = new HashMap<>();
    // Guests send the request with no token.
    if (UserSessionHelper.isLoggedIn()) {
      params.put("access_token", UserSessionHelper.getAccessToken());
    }
    RetrofitClient.getInstance().getService(ClassApi.class)
        .getClassCategories(params)
        .map(new EmptyFallbackDataFunction<DataWrapperEntity<ProfessionEntity>>())
        .map(new Function<DataWrapperEntity<ProfessionEntity>, List<ProfessionEntity>>() {
          @Override
          public List<ProfessionEntity> apply(DataWrapperEntity<ProfessionEntity> dataWrapperEntity) throws Exception {
            return dataWrapperEntity.getContentList();
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new Consumer<List<ProfessionEntity>>() {
          @Override
          public void accept(List<ProfessionEntity> professionEntities) throws Exception {
            // Shown before it is cached. An empty list hides the category area and is still
            // written to the cache, but the size check in loadProfessions ignores it next time, so
            // the server is asked again.
            showProfessions(professionEntities);

            PrefsUtils.putString(UserSessionHelper.getUserId() + PrefsUtils.openedClassListKey,
                new Gson().toJson(professionEntities));
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // Failures are only printed; the grid keeps the empty list it was given in initViews.
            throwable.printStackTrace();
          }
        });
  }

  /**
   * A null or empty list hides the category area and leaves the adapter's data as it was.
   */
  private void showProfessions(List<ProfessionEntity> list) {
    if (list != null && list.size() > 0) {
      mVisitorClassLay.setVisibility(View.VISIBLE);
      mAdapter.setData(list);
      mAdapter.notifyDataSetChanged();
    } else {
      mVisitorClassLay.setVisibility(View.GONE);
    }
  }

  @OnClick({
      R.id.bi_stu_arrangement_data,//学员排班数据
      R.id.bi_exam_record,//考试记录
      R.id.bi_learn_record,//学习记录
      R.id.bi_simulation_score,//模拟飞行成绩
      R.id.bi_students_ground_station,//学员实操课程
      R.id.bi_practice_score,//练习成绩
      R.id.bi_connect_device,//连接设备
      R.id.bi_device_control,//设备控制
      R.id.bi_students_theory_course,//学员理论课程
      R.id.bi_students_practice_course //学员实操课程
  })
  public void onViewClicked(View view) {
    // A fresh bundle on each click; only the branch that needs extras fills it.
    Bundle bundle = new Bundle();
    switch (view.getId()) {
      case R.id.bi_exam_record:
        // When the student check fails, the method returns without opening anything. Every branch
        // except connect device uses this same guard.
        if (!UserSessionHelper.checkStudentPermission(getActivity())) {
          return;
        }
        bundle.putInt("bundle_type", StudentCourseTestRecordActivity.TYPE_THEORY_RECORD);
        Navigator.startActivityWithExtras(getActivity(), StudentCourseTestRecordActivity.class, bundle);
        break;

      case R.id.bi_simulation_score:
        if (!UserSessionHelper.checkStudentPermission(getActivity())) {
          return;
        }
        bundle.putInt("bundle_type", PracticeScoreListActivity.TYPE_SIMULATION);
        Navigator.startActivityWithExtras(getActivity(), PracticeScoreListActivity.class, bundle);
        break;

      case R.id.bi_practice_score:
        if (!UserSessionHelper.checkStudentPermission(getActivity())) {
          return;
        }
        bundle.putInt("bundle_type", PracticeScoreListActivity.TYPE_PRACTICE);
        Navigator.startActivityWithExtras(getActivity(), PracticeScoreListActivity.class, bundle);
        break;

      case R.id.bi_students_ground_station://实操课程
        if (!UserSessionHelper.checkStudentPermission(getActivity())) {
          return;
        }
        // The three course buttons send the logged-in user's class info as bundle_data with type
        // 0. openProfession sends a category with type 1 to the same theory fragment class.
        bundle.putParcelable("bundle_data", UserSessionHelper
            .getUserInfo().getClassInfo());
        bundle.putInt("bundle_type", 0);
        Navigator.startSimpleFragment(getActivity(), getString(R.string.student_practice_ground_station),
            StudentGroundStationCourseFragment.class.getName(), bundle);
        break;

      case R.id.bi_students_theory_course://理论课程
        if (!UserSessionHelper.checkStudentPermission(getActivity())) {
          return;
        }
        bundle.putParcelable("bundle_data", UserSessionHelper
            .getUserInfo().getClassInfo());
        bundle.putInt("bundle_type", 0);
        Navigator.startSimpleFragment(getActivity(), getString(R.string.student_theory_course),
            StudentTheoreticalCourseFragment.class.getName(), bundle);
        break;

      case R.id.bi_students_practice_course://模拟舱课程
        if (!UserSessionHelper.checkStudentPermission(getActivity())) {
          return;
        }
        bundle.putParcelable("bundle_data", UserSessionHelper
            .getUserInfo().getClassInfo());
        bundle.putInt("bundle_type", 0);
        Navigator.startSimpleFragment(getActivity(), getString(R.string.student_practice_course),
            StudentNewPracticeCourseFragment.class.getName(), bundle);
        break;

      case R.id.bi_connect_device://连接设备
        // Connect device uses the learning permission check instead of the student check.
        if (!UserSessionHelper.ensureLearningPermission(getActivity())) {
          return;
        }
        // On Marshmallow and later, camera access is asked for at runtime and the scanner opens
        // only if it is granted; a refusal does nothing more. Older versions grant it at install
        // time, so the scanner opens directly.
        if (SystemInfoUtils.isAtLeastMarshmallow()) {
          RxPermissions rxPermissions = new RxPermissions(this);
          rxPermissions.request(Manifest.permission.CAMERA)
              .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                  if (granted) {
                    startActivityForResult(new Intent(getActivity(), QrcodeScanActivity.class), 100);
                  }
                }
              }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                  throwable.printStackTrace();
                }
              });
        } else {
          startActivityForResult(new Intent(getActivity(), QrcodeScanActivity.class), 100);
        }
        break;

      case R.id.bi_device_control://练习控制
        if (!UserSessionHelper.checkStudentPermission(getActivity())) {
          return;
        }
        Navigator.startActivity(getActivity(), PracticeCourseMonitorActivity.class);
        break;

      case R.id.bi_learn_record://学习记录
        if (!UserSessionHelper.checkStudentPermission(getActivity())) {
          return;
        }
        startActivity(new Intent(getActivity(), LearningRecordActivity.class));
        break;

      case R.id.bi_stu_arrangement_data://学员排班数据
        if (!UserSessionHelper.checkStudentPermission(getActivity())) {
          return;
        }
        startActivity(new Intent(getActivity(), StudentArrangementActivity.class)
            .putExtra("book_type", 1));
        break;
      default:
        break;
    }
  }

  /**
   * Opens the theory course fragment with the category name as its title. bundle_type 1 and
   * bundle_id false set this path apart from the theory course button, which sends type 0 and the
   * user's class info.
   */
  private void openProfession(ProfessionEntity entity) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("bundle_data", entity);
    bundle.putBoolean("bundle_id", false);
    bundle.putInt("bundle_type", 1);
    Navigator.startSimpleFragment(getActivity(), entity.getName(), StudentTheoreticalCourseFragment.class.getName(),
        bundle);
  }
}
