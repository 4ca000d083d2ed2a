package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.AppVersionEntity;
import com.cn.jalnevel.entity.calibration.ZBVersionEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * 应用的最新版本
 */
public interface VersionApi {

    /**
     * 地面站应用的最新版本
     */
    @GET("/api/check_version")
    Observable<BaseResponseEntity<ZBVersionEntity>> getLatestVersion();

    /**
     * 本应用的最新版本
     */
    @GET("/api/check_app_version")
    Observable<BaseResponseEntity<AppVersionEntity>> getLatestAppVersion();
}
