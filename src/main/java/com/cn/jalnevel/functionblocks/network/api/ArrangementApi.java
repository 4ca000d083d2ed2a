package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.BookArrangementEntity;
import com.cn.jalnevel.entity.CourseArrangementEntity;
import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.parameter.ArrangementParameter;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

public interface ArrangementApi {

    @f.c.f_2(a = "/api/lessons/{id}")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<BookArrangementEntity>>> getLessonArrangements(@f.c.s(a = "id") String examTaskId,
                                                                                            @f.c.t(a = "practiceCategoryId") String practiceId,
                                                                                            @f.c.t(a = "practiceId") String categoryId,
                                                                                            @f.c.t(a = "dateType") int dateType);

    @f.c.o(a = "/api/arrangement_records")
    io.a.f_2<BaseResponseEntity<BookArrangementEntity>> bookArrangement(@f.c.a_2 ArrangementParameter bookArrangementParams);


    /**
     * 获取学生取消预约的参数
     */
    @f.c.f_2(a = "/api//students/{id}/appointment_records")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<CourseArrangementEntity>>> getStudentAppointments(
            @f.c.s(a = "id") String userId, @f.c.t(a = "size") int pageSize, @f.c.t(a = "page") int page);

    /**
     * 取消预约
     */
    @f.c.b_2(a = "/api/appointments/{id}")
    io.a.f_2<BaseResponseEntity<DataEntity>> deleteAppointment(@f.c.s(a = "id") String recordId);

    @f.c.f_2(a = "/api/arrangements")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<BookArrangementEntity>>> getArrangements(
            @f.c.t(a = "studentId") String examTaskId, @f.c.t(a = "practiceCategoryId") String practiceId,
            @f.c.t(a = "dateType") int dateType);


}
