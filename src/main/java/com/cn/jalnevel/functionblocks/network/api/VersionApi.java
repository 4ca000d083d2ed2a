package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.calibration.ZBVersionEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * 地面站应用的最新版本
 */
public interface VersionApi {

    @GET("/api/check_version")
    Observable<BaseResponseEntity<ZBVersionEntity>> getLatestVersion();
}
