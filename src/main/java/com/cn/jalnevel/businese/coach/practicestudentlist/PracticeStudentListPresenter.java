/*
 * Carries the logic of the coach's practice-student screen between the view interface and the
 * network layer. loadStudents and bindDrone each send one request on an IO thread, unwrap the
 * response, and hand results or error messages to the view on the main thread. enterPractice sends
 * no request: it checks the session's bound drone and location, attaches drone, location and coach
 * to the student, and asks the view to open the page that matches the student's practice status.
 * All three read the current user from UserSessionHelper.
 */
package com.cn.jalnevel.businese.coach.practicestudentlist;

import android.os.Bundle;
import android.text.TextUtils;

import com.cn.jalnevel.base.mvp.BasePresenter;
import com.cn.jalnevel.businese.common.trainingspace.PracticeCourseMonitorActivity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.exam.DroneEntity;
import com.cn.jalnevel.entity.exam.LocationEntity;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.PracticeApi;
import com.cn.jalnevel.functionblocks.network.api.service.ExamService;
import com.cn.jalnevel.utils.UserSessionHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PracticeStudentListPresenter extends BasePresenter<PracticeStudentListView> {

  public PracticeStudentListPresenter(PracticeStudentListView view) {
    super(view);
  }

  /**
   * Does nothing when no user is signed in, which leaves the view untouched. Otherwise the coach
   * id from the session is sent together with the course, type and org filters.
   */
  public void loadStudents(long courseId, int type, String orgCode) {
    UserInfoEntity userInfo = UserSessionHelper.getUserInfo();
    if (userInfo == null) {
      return;
    }
    view.showLoading();
    RetrofitClient
        .getInstance()
        .getService(PracticeApi.class)
        .getCoachAppointmentStudents(userInfo.getId(), courseId, type, orgCode)
        .map(new EmptyFallbackDataFunction<>())
        .map(new Function<DataWrapperEntity<StudentEntity>, List<StudentEntity>>() {
          @Override public List<StudentEntity> apply(
              DataWrapperEntity<StudentEntity> studentEntityDataWrapperEntity) throws Exception {
            return studentEntityDataWrapperEntity.getContentList();
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<StudentEntity>>() {
          // The count shown is the size of the same list passed to showStudents, so the two always
          // match.
          @Override public void accept(List<StudentEntity> studentEntities) throws Exception {
            view.showStudents(studentEntities);
            view.showStudentNum(studentEntities.size());
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
            view.hideListLoading();
            // ApiException messages reach the user as they are. Other errors show a general
            // failure message after loading is hidden.
            if (throwable instanceof ApiException) {
              view.showMessage(throwable.getMessage());
            } else {
              view.showMessage("学员列表加载失败，请检查网络后重试");
            }
          }
        });
  }

  /**
   * Links the given drone id to the signed-in coach. On success the view gets a confirmation and
   * the returned drone entity.
   */
  public void bindDrone(String droneId) {
    UserInfoEntity userInfoEntity = UserSessionHelper.getUserInfo();
    String coachId = userInfoEntity.getId();
    RetrofitClient
        .getInstance()
        .getService(ExamService.class)
        .updateDrone(droneId, coachId)
        .map(new EmptyFallbackDataFunction<DroneEntity>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<DroneEntity>() {
          @Override public void accept(DroneEntity droneEntity) throws Exception {
            view.showMessage("无人机绑定成功");
            view.showDrone(droneEntity);
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
            // Only ApiException errors reach the user; other errors are just logged. When the
            // message ends with the fixed not-found text, the view is also told the drone is
            // unbound before the message is shown.
            if (throwable instanceof ApiException) {
              if (throwable.getMessage().endsWith("无人机不存在或者未入库，请重新添加")) {
                view.onDroneNotBound();
              }
              view.showMessage(throwable.getMessage());
            }
          }
        });
  }

  /**
   * Opens a student's practice page only when the session user has a drone with a non-empty id and
   * a location is set. Without a drone, the view is told to show the unbound state instead.
   */
  public void enterPractice(StudentEntity student) {
    DroneEntity drone = UserSessionHelper.getUserInfo().getPlaneInfo();
    if (drone != null && (drone == null || !TextUtils.isEmpty(drone.getId()))) {
      LocationEntity location = UserSessionHelper.getLocation();
      if (location == null) {
        view.showMessage("您还未关联场地，请先关联场地或者新建场地");
        return;
      }
      student.setPlaneInfo(drone);
      student.setFieldInfo(location);
      student.setCoachInfo(UserSessionHelper.getUserInfo());
      Class clz = null;
      // practice status selects the page to open
      switch (student.getPracticeStatus()) {
        case 0:
          clz = PracticeStudentInfoActivity.class;
          break;
        case 1:
          clz = PracticeCourseMonitorActivity.class;
          break;
        case 2:
          clz = PracticeCourseMonitorActivity.class;
          break;
        default:
          break;
      }
      Bundle bundle = new Bundle();
      // The student, now carrying drone, location and coach, is passed under the bundle_data key.
      bundle.putParcelable("bundle_data", student);
      view.openPage(clz, bundle);
    } else {
      view.showMessage("您还未绑定无人机，请绑定无人机");
      view.onDroneNotBound();
    }
  }
}
