/*
 * Retrofit declarations for leave and absence data: class absences, a coach's working hours, a
 * student's absences and a coach's absences, each looked up by an id in the path. The student call
 * returns a single UserLeaveEntity, while the others return DataWrapperEntity lists.
 */
package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.BasePracticeEntity;
import com.cn.jalnevel.entity.CoachAbsenceEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.UserLeaveEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * <pre>
 * 各种名目 假期,请假相关api
 * </pre>
 */

public interface ClassAbsenceApi {

    /**
     * 班级的请假列表
     * @param id 班级id
     */
    @GET("/api/classes/{id}/absences")
    Observable<BaseResponseEntity<DataWrapperEntity<UserLeaveEntity>>> getClassAbsences(@Path("id") String id);

    /**
     * @param coachId 教练id
     */
    @GET("/api/coaches/{id}/working-hours")
    Observable<BaseResponseEntity<DataWrapperEntity<BasePracticeEntity>>> getCoachWorkingHours(@Path("id") String coachId);

    /**
     * 获取学生请假列表
     *
     * @param studentId 学生id
     */
    @GET("/api/students/{id}/absences")
    Observable<BaseResponseEntity<UserLeaveEntity>> getStudentAbsences(@Path("id") String studentId);

    /**
     * Same envelope and list wrapper as getClassAbsences, but with CoachAbsenceEntity items.
     */
    @GET("/api/coaches/{id}/absences")
    Observable<BaseResponseEntity<DataWrapperEntity<CoachAbsenceEntity>>> getCoachAbsences(@Path("id") String coachId);
}
