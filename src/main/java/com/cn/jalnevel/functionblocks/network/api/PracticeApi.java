/*
 * Retrofit declarations for practice data: practices by class category or student, a coach's
 * appointment students for a day, practice and appointment records, pre-outdoor practices,
 * practice categories and plane state. List calls return DataWrapperEntity inside the shared
 * envelope, and several take page and size query values for paging. The coach call passes the day
 * as epoch milliseconds in dayMillis along with a practice status code and a licence type id.
 */
package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.BasePracticeEntity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.RecordEntity;
import com.cn.jalnevel.entity.calibration.PlaneStatusInfoEntity;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PracticeApi {

    /**
     * No leading "/", so this path resolves against the base URL's path.
     */
    @GET("api/class-categories/{id}/practices")
    Observable<BaseResponseEntity<DataWrapperEntity<ClassEntity>>> getClassCategoryPractices(@Path("id") String id);


    /**
     * page and size are sent as given, with no defaults applied here.
     */
    @GET("/api/students/{id}/practices")
    Observable<BaseResponseEntity<DataWrapperEntity<ClassEntity>>> getStudentPractices(@Path("id") String studentId,
                                                                                @Query("page") int page,
                                                                                @Query("size") int size);

    /**
     * Same endpoint as getStudentPractices with an extra scheduleType filter; the order of query
     * parameters in the URL follows the parameter order.
     */
    @GET("/api/students/{id}/practices")
    Observable<BaseResponseEntity<DataWrapperEntity<ClassEntity>>> getStudentPracticesBySchedule(@Path("id") String studentId,
                                                                                          @Query("scheduleType") int scheduleType, @Query("page") int page,
                                                                                          @Query("size") int size);

    //APP教练端获取教练学员
    @GET("/api/coaches/{id}/appointment-students")
    Observable<BaseResponseEntity<DataWrapperEntity<StudentEntity>>> getCoachAppointmentStudents(@Path("id") String coachId,
                                                                                          @Query("dayMillis") long date,
                                                                                          @Query("practiceStatus") int practiceStatus,
                                                                                          @Query("licenceTypeId") String licenceTypeId);

    /**
     * pageIndex and pageSize are sent as page and size, filtered by both student and practice.
     */
    @GET("/api/practice-records")
    Observable<BaseResponseEntity<DataWrapperEntity<RecordEntity>>> getPracticeRecords(@Query("studentId") String studentId,
                                                                                @Query("practiceId") String practiceId,
                                                                                @Query("page") int pageIndex,
                                                                                @Query("size") int pageSize);

    /**
     * Returns BasePracticeEntity items, unlike the other student practice calls, which return
     * ClassEntity.
     */
    @GET("/api/students/{id}/preOutdoorPractices")
    Observable<BaseResponseEntity<DataWrapperEntity<BasePracticeEntity>>> getStudentPreOutdoorPractices(@Path("id") String studentId);

    /**
     * Same endpoint as getPracticeRecords, filtered by appointment instead of student and
     * practice.
     */
    @GET("/api/practice-records")
    Observable<BaseResponseEntity<DataWrapperEntity<RecordEntity>>> getAppointmentRecords(@Query("appointmentId") String appointmentId,
                                                                                   @Query("page") int pageIndex,
                                                                                   @Query("size") int pageSize);

    /**
     * Filters categories by practiceId, which may be null; Retrofit leaves out a query parameter
     * whose value is null.
     */
    @GET("/api/practice-categories")
    Observable<BaseResponseEntity<DataWrapperEntity<BasePracticeEntity>>> getPracticeCategories(@Query("practiceId") String practiceId);

    /**
     * The plane serial goes in as a query value, and a single status object comes back.
     */
    @GET("/api/plane/state")
    Observable<BaseResponseEntity<PlaneStatusInfoEntity>> getPlaneState(@Query("planeSerial") String planeSerial);
}
