/*
 * Retrofit declaration of one GET that returns the app's system configuration as a
 * CommonDataEntity inside the shared response envelope.
 */
package com.cn.jalnevel.functionblocks.network;

import com.cn.jalnevel.entity.CommonDataEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;

public interface SystemConfigApi {
    @GET("/api/system-configs/app")
    Observable<BaseResponseEntity<CommonDataEntity>> getAppConfig();
}
