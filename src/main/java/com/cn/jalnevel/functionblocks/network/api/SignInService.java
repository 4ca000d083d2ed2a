/*
 * Declares the check-in endpoints for Retrofit. One GET reads the summary and one GET lists the
 * records. A POST to the same path as the summary performs the check-in and carries the token as a
 * query parameter.
 */
package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.entity.signin.SignInInfoEntity;
import com.cn.jalnevel.entity.signin.SignInItemEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 签到积分
 */
public interface SignInService {

    /**
     * Unlike the two calls below, this sends no token query parameter.
     */
    @GET("/api/check-in")
    Observable<BaseResponseEntity<SignInInfoEntity>> getSignInInfo();

    /**
     * 已签到的日期
     */
    @GET("/api/check-in/records")
    Observable<BaseResponseEntity<DataWrapperEntity<SignInItemEntity>>> getSignInItems(@Query("token") String token);

    /**
     * 签到, 返回本次所得积分
     */
    @POST("/api/check-in")
    Observable<BaseResponseEntity<SignInInfoEntity>> checkIn(@Query("token") String token);
}
