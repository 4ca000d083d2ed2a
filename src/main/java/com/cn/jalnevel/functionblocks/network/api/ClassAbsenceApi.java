package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.BasePracticeEntity;
import com.cn.jalnevel.entity.CoachAbsenceEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.UserLeaveEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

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
    @f.c.f_2(a = "/api/classes/{id}/absences")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<UserLeaveEntity>>> getClassAbsences(@f.c.s(a = "id") String id);

    /**
     * @param coachId 教练id
     */
    @f.c.f_2(a = "/api/coaches/{id}/working-hours")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<BasePracticeEntity>>> getCoachWorkingHours(@f.c.s(a = "id") String coachId);

    /**
     * 获取学生请假列表
     *
     * @param studentId 学生id
     */
    @f.c.f_2(a = "/api/students/{id}/absences")
    io.a.f_2<BaseResponseEntity<UserLeaveEntity>> getStudentAbsences(@f.c.s(a = "id") String studentId);

    @f.c.f_2(a = "/api/coaches/{id}/absences")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<CoachAbsenceEntity>>> getCoachAbsences(@f.c.s(a = "id") String coachId);
}
