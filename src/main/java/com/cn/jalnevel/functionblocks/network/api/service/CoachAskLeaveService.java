/*
 * Declares a coach's schedule and leave endpoints: two GETs that put the coach id in the path, and
 * one POST that submits a leave request as the request body.
 */
package com.cn.jalnevel.functionblocks.network.api.service;

import com.cn.jalnevel.entity.AskLeaveEntity;
import com.cn.jalnevel.entity.CourseScheduleEntity;
import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.parameter.CoachAskLeaveParameter;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 教练课表与请假
 */
public interface CoachAskLeaveService {

    /**
     * 教练的课程安排
     */
    @GET("/api/coaches/{id}/arrangements")
    Observable<BaseResponseEntity<DataWrapperEntity<CourseScheduleEntity>>> getCoachArrangements(@Path("id") String coachId);

    /**
     * 教练的请假记录
     */
    @GET("/api/coaches/{id}/ask-leaves")
    Observable<BaseResponseEntity<DataWrapperEntity<AskLeaveEntity>>> getCoachAskLeaves(@Path("id") String coachId);

    /**
     * Retrofit's converter writes the parameter object into the body, so no form encoding is used
     * here; the reply is typed only as DataEntity.
     */
    @POST("/api/coach-ask-leaves")
    Observable<BaseResponseEntity<DataEntity>> submitCoachAskLeave(@Body CoachAskLeaveParameter parameter);
}
