/*
 * Retrofit declarations for lesson arrangements and appointments: listing, booking, listing and
 * cancelling a student's appointments, and recent appointment messages. Each call returns an
 * RxJava Observable of the shared BaseResponseEntity envelope, usually wrapping a
 * DataWrapperEntity list, and is meant to be unwrapped with ResponseDataFunction. Paths start with
 * "/", so Retrofit resolves them from the host root, not from any path in the base URL.
 */
package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.BookArrangementEntity;
import com.cn.jalnevel.entity.BookEntity;
import com.cn.jalnevel.entity.CourseArrangementEntity;
import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.parameter.ArrangementParameter;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ArrangementApi {

    /**
     * The query names do not match the Java parameter names: practiceId is sent as
     * practiceCategoryId and categoryId as practiceId, while examTaskId fills the lesson id in the
     * path, so callers must pass values in this positional order.
     */
    @GET("/api/lessons/{id}")
    Observable<BaseResponseEntity<DataWrapperEntity<BookArrangementEntity>>> getLessonArrangements(@Path("id") String examTaskId,
                                                                                            @Query("practiceCategoryId") String practiceId,
                                                                                            @Query("practiceId") String categoryId,
                                                                                            @Query("dateType") int dateType);

    /**
     * The parameter object is serialised to a JSON request body by the Gson converter installed in
     * RetrofitClient.
     */
    @POST("/api/arrangement_records")
    Observable<BaseResponseEntity<BookArrangementEntity>> bookArrangement(@Body ArrangementParameter bookArrangementParams);


    /**
     * 获取学生取消预约的参数
     */
    @GET("/api//students/{id}/appointment_records")
    Observable<BaseResponseEntity<DataWrapperEntity<CourseArrangementEntity>>> getStudentAppointments(
            @Path("id") String userId, @Query("size") int pageSize, @Query("page") int page);

    /**
     * 取消预约
     */
    @DELETE("/api/appointments/{id}")
    Observable<BaseResponseEntity<DataEntity>> deleteAppointment(@Path("id") String recordId);

    /**
     * 用户最新的预约消息(预约、取消预约)
     */
    @GET("/api/users/{id}/appointment-messages")
    Observable<BaseResponseEntity<DataWrapperEntity<BookEntity>>> getLatestBookMessages(@Path("id") String userId);

    /**
     * examTaskId is sent as the studentId query value, and practiceId as practiceCategoryId.
     */
    @GET("/api/arrangements")
    Observable<BaseResponseEntity<DataWrapperEntity<BookArrangementEntity>>> getArrangements(
            @Query("studentId") String examTaskId, @Query("practiceCategoryId") String practiceId,
            @Query("dateType") int dateType);


}
