/*
 * Fetches one page of system broadcasts. Retrofit sends pageSize and page as the size and page
 * query parameters and returns that page wrapped in DataWrapperEntity.
 */
package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.SystemBordEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 系统公告(首页跑马灯)
 */
public interface SystemBordApi {

    @GET("/api/system-broadcasts")
    Observable<BaseResponseEntity<DataWrapperEntity<SystemBordEntity>>> getSystemBordList(@Query("size") int pageSize,
                                                                                       @Query("page") int page);
}
