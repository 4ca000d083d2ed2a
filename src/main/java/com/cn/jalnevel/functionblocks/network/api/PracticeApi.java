package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.BasePracticeEntity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.RecordEntity;
import com.cn.jalnevel.entity.calibration.PlaneStatusInfoEntity;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

public interface PracticeApi {

    @f.c.f_2(a = "api/class-categories/{id}/practices")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<ClassEntity>>> getClassCategoryPractices(@f.c.s(a = "id") String id);


    @f.c.f_2(a = "/api/students/{id}/practices")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<ClassEntity>>> getStudentPractices(@f.c.s(a = "id") String studentId,
                                                                                @f.c.t(a = "page") int page,
                                                                                @f.c.t(a = "size") int size);

    @f.c.f_2(a = "/api/students/{id}/practices")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<ClassEntity>>> getStudentPracticesBySchedule(@f.c.s(a = "id") String studentId,
                                                                                          @f.c.t(a = "scheduleType") int scheduleType, @f.c.t(a = "page") int page,
                                                                                          @f.c.t(a = "size") int size);

    //APP教练端获取教练学员
    @f.c.f_2(a = "/api/coaches/{id}/appointment-students")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<StudentEntity>>> getCoachAppointmentStudents(@f.c.s(a = "id") String coachId,
                                                                                          @f.c.t(a = "dayMillis") long date,
                                                                                          @f.c.t(a = "practiceStatus") int practiceStatus,
                                                                                          @f.c.t(a = "licenceTypeId") String licenceTypeId);

    @f.c.f_2(a = "/api/practice-records")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<RecordEntity>>> getPracticeRecords(@f.c.t(a = "studentId") String studentId,
                                                                                @f.c.t(a = "practiceId") String practiceId,
                                                                                @f.c.t(a = "page") int pageIndex,
                                                                                @f.c.t(a = "size") int pageSize);

    @f.c.f_2(a = "/api/students/{id}/preOutdoorPractices")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<BasePracticeEntity>>> getStudentPreOutdoorPractices(@f.c.s(a = "id") String studentId);

    @f.c.f_2(a = "/api/practice-records")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<RecordEntity>>> getAppointmentRecords(@f.c.t(a = "appointmentId") String appointmentId,
                                                                                   @f.c.t(a = "page") int pageIndex,
                                                                                   @f.c.t(a = "size") int pageSize);

    @f.c.f_2(a = "/api/practice-categories")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<BasePracticeEntity>>> getPracticeCategories(@f.c.t(a = "practiceId") String practiceId);

    @f.c.f_2(a = "/api/plane/state")
    io.a.f_2<BaseResponseEntity<PlaneStatusInfoEntity>> getPlaneState(@f.c.t(a = "planeSerial") String planeSerial);
}
