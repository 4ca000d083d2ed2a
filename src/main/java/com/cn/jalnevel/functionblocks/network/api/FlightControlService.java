package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.FlyControllerVersionEntity;
import com.cn.jalnevel.entity.calibration.MsgValue;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * 飞控固件与参数
 */
public interface FlightControlService {

    /**
     * 固件版本列表, 参数 pageIndex、pageSize、type、allType
     */
    @GET("/api/app/app/findNewApp")
    Observable<BaseResponseEntity<DataWrapperEntity<FlyControllerVersionEntity>>> findFlightControl(@QueryMap Map<String, String> params);

    /**
     * 飞控参数表
     */
    @GET("api/app/app/findCheckPara")
    Observable<BaseResponseEntity<DataWrapperEntity<MsgValue>>> getCheckParams();
}
