/*
 * Uploads a field's points to the server through FieldApi.updateFieldPoints and reports the
 * outcome to a FenceSettingView. Both upload methods call showLoading first and send the points as
 * a JSON string on an IO thread. On the main thread they then call either onUploadSuccess or
 * showMessage, followed by hideLoading. uploadFence packs two fence corners into the same
 * nine-entry layout the activity builds, while uploadPoints sends the given list as it is.
 */
package com.cn.jalnevel.businese.exam.collcetsitepoints;

import android.util.Log;

import com.cn.jalnevel.base.mvp.BasePresenter;
import com.cn.jalnevel.entity.exam.LocationEntity;
import com.cn.jalnevel.entity.exam.MyLatLng;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.FieldApi;
import com.cn.jalnevel.utils.geo.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mapbox.mapboxsdk.geometry.LatLng;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FenceSettingPresenter extends BasePresenter<FenceSettingView> {

    public FenceSettingPresenter(FenceSettingView view) {
        super(view);
    }

    /**
     * latLngs is serialized whole, so an empty list is sent as an empty JSON array.
     */
    public void uploadPoints(String fieldId, List<LatLng> latLngs) {
        view.showLoading();
        Log.e("js", GsonUtils.getGson().toJson(latLngs));
        List<MyLatLng> myLatLngList = GsonUtils.getGson().fromJson(GsonUtils.getGson().toJson(latLngs), new TypeToken<List<MyLatLng>>() {}.getType());
        Log.e("js", GsonUtils.getGson().toJson(myLatLngList));
        // EmptyFallbackDataFunction turns the response into the LocationEntity passed to the
        // success consumer.
        RetrofitClient.getInstance().getService(FieldApi.class).updateFieldPoints(fieldId, GsonUtils.getGson()
                .toJson(latLngs))
                .map(new EmptyFallbackDataFunction())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LocationEntity>() {
                    @Override
                    public void accept(LocationEntity result) throws Exception {
                        view.onUploadSuccess(result);
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ApiException messages reach the user as they are. Other errors show a
                        // general failure message; either way the points were not saved.
                        if (throwable instanceof ApiException) {
                            view.showMessage(throwable.getMessage());
                        } else {
                            view.showMessage("上传失败，请检查网络后重试");
                        }
                        view.hideLoading();
                    }
                });
    }

    /**
     * fencePoints must hold non-null corners at indexes 0 and 1. Index 0 becomes entry 7 and index
     * 1 entry 8 of the nine entries, and the rest are (0,0).
     */
    public void uploadFence(String fieldId, LatLng[] fencePoints) {
        view.showLoading();
        // 共9个点，第8、9个为c1、c2，其余为0
        List<LatLng> list = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            if (i == 7) {
                list.add(new LatLng(fencePoints[0].getLatitude(), fencePoints[0].getLongitude()));
            } else if (i == 8) {
                list.add(new LatLng(fencePoints[1].getLatitude(), fencePoints[1].getLongitude()));
            } else {
                list.add(new LatLng(0, 0));
            }
        }
        Log.e("js", GsonUtils.getGson().toJson(list));
        List<MyLatLng> myLatLngList = GsonUtils.getGson().fromJson(GsonUtils.getGson().toJson(list), new TypeToken<List<MyLatLng>>() {}.getType());
        Log.e("js", GsonUtils.getGson().toJson(myLatLngList));
        // The JSON of the nine-entry list is what is sent; success and errors are handled the same
        // way as in uploadPoints.
        RetrofitClient.getInstance().getService(FieldApi.class).updateFieldPoints(fieldId, GsonUtils.getGson().toJson
                (list))
                .map(new EmptyFallbackDataFunction())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LocationEntity>() {
                    @Override
                    public void accept(LocationEntity result) throws Exception {
                        view.onUploadSuccess(result);
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException) {
                            view.showMessage(throwable.getMessage());
                        } else {
                            view.showMessage("上传失败，请检查网络后重试");
                        }
                        view.hideLoading();
                    }
                });
    }

    /**
     * Passes an already loaded LocationEntity to the view unchanged; no request is made.
     */
    public void handleLocation(LocationEntity result) {
        view.showLocation(result);
    }
}
