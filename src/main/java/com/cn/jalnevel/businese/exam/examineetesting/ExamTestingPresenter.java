/*
 * Presenter for the exam testing screen that runs network calls from RetrofitClient on the IO
 * scheduler and hands results to ExamTestingView on the main thread. It loads a site's outline,
 * marks an examinee as submitted and tells other screens through EventBus, loads a flight record
 * and then its UAV track, and uploads two points before reloading the site. fetchLocation and
 * submitLocation drive the view's loading indicator, while the other calls report only through
 * messages or the bus. Calls chain in two places: submitLocation calls fetchLocation after a
 * successful upload, and loadRecord calls loadUavPositions.
 */
package com.cn.jalnevel.businese.exam.examineetesting;

import com.cn.jalnevel.base.mvp.BasePresenter;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.RecordEntity;
import com.cn.jalnevel.entity.exam.LocationEntity;
import com.cn.jalnevel.entity.exam.UavStateWrapperEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.FieldApi;
import com.cn.jalnevel.functionblocks.network.api.service.ExamService;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.utils.geo.GsonUtils;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.services.commons.models.Position;

import de.greenrobot.event.EventBus;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

public class ExamTestingPresenter extends BasePresenter<ExamTestingView> {

    public ExamTestingPresenter(ExamTestingView view) {
        super(view);
    }

    /**
     * 获取场地位置信息
     *
     * @param id 场地id
     * @param showSuccessMsg 是否显示成功消息
     */
    public void fetchLocation(String id, boolean showSuccessMsg) {
        // Both consumers below hide the loading indicator; a null entity is removed by the filter,
        // and then neither consumer runs.
        view.showLoading();
        RetrofitClient.getInstance().getService(ExamService.class)
                .getLocation(id)
                .map(new EmptyFallbackDataFunction<LocationEntity>())
                .filter(new Predicate<LocationEntity>() {
                    @Override
                    public boolean test(LocationEntity locationEntity) throws Exception {
                        return locationEntity != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LocationEntity>() {
                    @Override
                    public void accept(LocationEntity locationEntity) throws Exception {
                        // True when called from submitLocation, so the user sees that the new
                        // coordinates were stored.
                        if (showSuccessMsg){
                            view.showMessage("场地坐标更新成功");
                        }
                        // The title joins name, number and the word for site; for example, name
                        // "A" and number "3" give "A3场地".
                        view.showLocation(locationEntity.getName() + locationEntity.getNumber() + "场地", locationEntity.getList());
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                    }
                });
    }

    public void submitExam(String examineeId) {
        // Only a success flag in the response triggers the refresh event; an unsuccessful response
        // changes nothing on screen.
        RetrofitClient.getInstance().getService(ExamService.class)
                .updateExamineeStatus(UserSessionHelper.getUserId(), examineeId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseEntity>() {
                    @Override
                    public void accept(BaseResponseEntity baseResponseEntity) throws Exception {
                        if (baseResponseEntity.isSuccess()) {
                            // 发送消息告知其他页面，用户已提交状态
                            EventBus.getDefault().post(new EventMsg<>(EventMsg.REFRESH_EXAMINEE));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only printed, so the screen gets no feedback when the status
                        // update fails.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 加载飞行记录
     *
     * @param id 记录查询id
     */
    public void loadRecord(String id) {
        RetrofitClient.getInstance().getService(ExamService.class)
                .getFlyRecords(id)
                .map(new EmptyFallbackDataFunction<DataWrapperEntity<RecordEntity>>())
                .filter(new Predicate<DataWrapperEntity<RecordEntity>>() {
                    @Override
                    public boolean test(DataWrapperEntity<RecordEntity> recordDataWrapperEntity)
                            throws Exception {
                        // Records with a missing or empty content list are dropped here; no
                        // message is shown and neither consumer runs.
                        List<RecordEntity> contentList = recordDataWrapperEntity.getContentList();
                        return contentList != null && contentList.size() > 0;
                    }
                })
                .map(new Function<DataWrapperEntity<RecordEntity>, RecordEntity>() {
                    @Override
                    public RecordEntity apply(
                            DataWrapperEntity<RecordEntity> recordDataWrapperEntity)
                            throws Exception {
                        List<RecordEntity> contentList = recordDataWrapperEntity.getContentList();
                        if (contentList != null && contentList.size() > 0) {
                            // Only the first record in the list is used, and the filter above
                            // guarantees that it exists.
                            return contentList.get(0);
                        } else {
                            return null;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RecordEntity>() {
                    @Override
                    public void accept(RecordEntity recordEntity) throws Exception {
                        // The track request starts before the record is shown, and the two results
                        // arrive independently, so the view may get the track before or after the
                        // record.
                        loadUavPositions(recordEntity.getTrackId());
                        view.showRecord(recordEntity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showMessage("加载飞行记录失败");
                    }
                });
    }

    /**
     * 加载帧列表
     *
     * @param trackId 轨迹id
     */
    public void loadUavPositions(String trackId) {
        RetrofitClient.getInstance().getService(ExamService.class)
                .getFlightTracks(trackId).map(
                new EmptyFallbackDataFunction<UavStateWrapperEntity>()).map(new Function<UavStateWrapperEntity, List<Position>>() {
            @Override
            public List<Position> apply(UavStateWrapperEntity uavStateWrapperEntity)
                    throws Exception {
                List<Position> positions = new ArrayList<>();
                // Converts each UAV state to its position in the same order, one point per frame;
                // an exception here, such as one from a null state list, reaches the error
                // consumer and shows the failure message.
                for (int i = 0; i < uavStateWrapperEntity.getUavStates().size(); i++) {
                    positions.add(uavStateWrapperEntity.getUavStates().get(i).getPosition());
                }
                return positions;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Position>>() {
                    @Override
                    public void accept(List<Position> positions) throws Exception {
                        view.showUavPositions(positions);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showMessage("加载飞行轨迹失败");
                    }
                });
    }

    /**
     * 提交坐标信息
     */
    public void submitLocation(final String id, LatLng[] positions) {
        view.showLoading();

        List<LatLng> temp = new ArrayList<>();
        // Builds a nine-slot list: slots 0 to 6 hold (0, 0), slot 7 gets positions[0] and slot 8
        // gets positions[1]. Example: positions [A, B] give [(0,0) ×7, A, B]. positions must hold
        // at least two entries, and only their latitude and longitude are copied.
        for (int i = 0; i < 9; i++) {
            if (i == 7) {
                temp.add(new LatLng(positions[0].getLatitude(), positions[0].getLongitude()));
            } else if (i == 8) {
                temp.add(new LatLng(positions[1].getLatitude(), positions[1].getLongitude()));
            } else {
                temp.add(new LatLng(0, 0));
            }
        }

        RetrofitClient.getInstance()
                .getService(FieldApi.class)
                .updateFieldPoints(id, GsonUtils.getGson().toJson(temp))
                .map(new EmptyFallbackDataFunction<LocationEntity>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LocationEntity>() {
                    @Override
                    public void accept(LocationEntity locationEntity) throws Exception {
                        view.showMessage("坐标更新成功，正在获取位置详情");
                        // Loading stays shown here; fetchLocation shows it again and hides it in
                        // its consumers, so one indicator spans both requests.
                        fetchLocation(id, true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException) {
                        }
                        // Only a failed upload hides the indicator here; on success fetchLocation
                        // takes care of it.
                        view.hideLoading();
                    }
                });
    }
}
