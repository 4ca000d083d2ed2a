/*
 * Loads data for ExamStudentView: the filtered examinee list, the license list, the examinee
 * count, and drone binding. Each method builds an RxJava chain on the ExamService from
 * RetrofitClient. The network work runs on the IO scheduler and results come back on the main
 * thread. Every response passes through EmptyFallbackDataFunction before being unwrapped. The
 * list, count and bind calls need a session user from UserSessionHelper and silently do nothing
 * without one. Only ApiException errors reach the user as messages.
 */
package com.cn.jalnevel.businese.exam.examineelist;

import com.cn.jalnevel.base.mvp.BasePresenter;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.exam.DroneEntity;
import com.cn.jalnevel.entity.exam.LicenseEntity;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.service.ExamService;
import com.cn.jalnevel.utils.UserSessionHelper;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class ExamStudentPresenter extends BasePresenter<ExamStudentView> {

    public ExamStudentPresenter(ExamStudentView view) {
        super(view);
    }

    /**
     * With no session user, it returns before showLoading, so no spinner appears and the view
     * keeps its old list.
     */
    public void loadStudents(int examTimeIndex, int examStatusIndex, String licenseId) {
        UserInfoEntity userInfo = UserSessionHelper.getUserInfo();

        if (userInfo == null) {
            return;
        }

        view.showLoading();
        final String userId = userInfo.getId();
        RetrofitClient.getInstance().getService(ExamService.class).getExamineeList(userId, examTimeIndex, examStatusIndex, licenseId)
                .map(new EmptyFallbackDataFunction<DataWrapperEntity<StudentEntity>>())
                .map(new Function<DataWrapperEntity<StudentEntity>, List<StudentEntity>>() {
                    @Override
                    public List<StudentEntity> apply(final DataWrapperEntity<StudentEntity> entity) throws Exception {
                        return entity.getContentList();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<StudentEntity>>() {
                    @Override
                    public void accept(final List<StudentEntity> studentEntities) throws Exception {
                        view.showStudents(studentEntities);
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The spinner is hidden for every error, but only ApiException text is
                        // shown. Other failures are just logged and leave the previous list on
                        // screen.
                        throwable.printStackTrace();
                        view.hideLoading();
                        if (throwable instanceof ApiException) {
                            view.showMessage(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Has no loading indicator, and failures are only logged. The license menu then keeps its
     * original entries and the activity keeps an empty license list.
     */
    public void loadLicenses() {
        RetrofitClient.getInstance().getService(ExamService.class).getLicenses()
                .map(new EmptyFallbackDataFunction<DataWrapperEntity<LicenseEntity>>())
                .map(new Function<DataWrapperEntity<LicenseEntity>, List<LicenseEntity>>() {
                    @Override
                    public List<LicenseEntity> apply(final DataWrapperEntity<LicenseEntity> entity) throws Exception {
                        return entity.getContentList();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<LicenseEntity>>() {
                    @Override
                    public void accept(final List<LicenseEntity> licenses) throws Exception {
                        view.showLicenses(licenses);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    public void loadStudentCount() {
        UserInfoEntity userInfo = UserSessionHelper.getUserInfo();

        if (userInfo == null) {
            return;
        }
        final String userId = userInfo.getId();
        // Reuses the list endpoint with fixed filters: time index 0, status -1 and license "".
        // Time index 0 is what the activity sends for the first time entry after "unlimited".
        RetrofitClient.getInstance().getService(ExamService.class).getExamineeList(userId, 0, -1, "")
                .map(new EmptyFallbackDataFunction<DataWrapperEntity<StudentEntity>>())
                .map(new Function<DataWrapperEntity<StudentEntity>, Integer>() {
                    @Override
                    public Integer apply(final DataWrapperEntity<StudentEntity> entity) throws Exception {
                        // The count is the size of the returned list; for example, 12 students
                        // returned makes the label show 12.
                        return entity.getContentList().size();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(final Integer count) throws Exception {
                        view.showStudentCount(count);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 绑定无人机编号
     */
    public void bindDrone(String code) {
        UserInfoEntity userInfo = UserSessionHelper.getUserInfo();

        if (userInfo == null) {
            return;
        }
        String userId = userInfo.getId();
        RetrofitClient.getInstance().getService(ExamService.class).updateDrone(code, userId)
                .map(new EmptyFallbackDataFunction<DroneEntity>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DroneEntity>() {
                    @Override
                    public void accept(final DroneEntity entity) throws Exception {
                        view.showMessage("无人机绑定成功");
                        // The message is queued before showDrone updates the widgets and saves the
                        // drone into the session.
                        view.showDrone(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (throwable instanceof ApiException) {
                            //无人机不存在或者未入库
                            if (throwable.getMessage().endsWith("无人机不存在或者未入库，请重新添加")) {
                                view.showAddDroneDialog();
                            }
                            view.showMessage(throwable.getMessage());
                        }
                    }
                });
    }
}
