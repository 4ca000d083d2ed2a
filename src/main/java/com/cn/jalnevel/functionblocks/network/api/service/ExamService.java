/*
 * Declares the examiner-side endpoints for Retrofit. They cover listing and searching examinees,
 * changing an examinee's status, listing licenses and binding a drone by serial number. They also
 * read a field location, an examinee's flight records and the track points of one flight. Each
 * call returns an RxJava Observable of BaseResponseEntity. The two PUT calls are form encoded
 * because they send @Field values, while the GETs pass filters as query parameters or ids in the
 * path.
 */
package com.cn.jalnevel.functionblocks.network.api.service;

import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.RecordEntity;
import com.cn.jalnevel.entity.exam.DroneEntity;
import com.cn.jalnevel.entity.exam.LicenseEntity;
import com.cn.jalnevel.entity.exam.LocationEntity;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.entity.exam.UavStateWrapperEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 考试: 考生、场地、无人机与飞行记录
 */
public interface ExamService {

    /**
     * 考官的考生列表
     *
     * @param examTime   考试时间筛选
     * @param examStatus 考试状态筛选, -1 为全部
     * @param licenseId  执照类型, 空为全部
     */
    @GET("/api/examiners/{id}/examinees")
    Observable<BaseResponseEntity<DataWrapperEntity<StudentEntity>>> getExamineeList(@Path("id") String userId,
                                                                                @Query("examTime") int examTime,
                                                                                @Query("examStatus") int examStatus,
                                                                                @Query("licenseId") String licenseId);

    /**
     * Each filter is a String query parameter. Retrofit leaves out any query parameter whose value
     * is null, so passing null for a filter drops it from the request.
     */
    @GET("/api/examinees")
    Observable<BaseResponseEntity<DataWrapperEntity<StudentEntity>>> searchExaminees(@Query("idCard") String cardId,
                                                                                @Query("name") String name,
                                                                                @Query("licenseId") String licenseId,
                                                                                @Query("subjectId") String subjectId);

    /**
     * 考生状态: 0 待考, 1 考试中...
     */
    @FormUrlEncoded
    @PUT("/api/examinees/{id}/status")
    Observable<BaseResponseEntity<DataEntity>> updateExamineeStatus(@Field("userId") String userId,
                                                                    @Path("id") String examineeId,
                                                                    @Field("status") int status);

    /**
     * Takes no parameters and returns the whole license list wrapped in DataWrapperEntity.
     */
    @GET("/api/licenses")
    Observable<BaseResponseEntity<DataWrapperEntity<LicenseEntity>>> getLicenses();

    /**
     * 绑定无人机(扫码得到的序列号)
     */
    @FormUrlEncoded
    @PUT("/api/planes/bind")
    Observable<BaseResponseEntity<DroneEntity>> updateDrone(@Field("serialNumber") String serialNumber,
                                                            @Field("userId") String userId);

    /**
     * Unlike the plural path segments of the other calls, this path uses the singular segment
     * field. The id fills {id} and the reply is a single LocationEntity rather than a list.
     */
    @GET("/api/field/{id}")
    Observable<BaseResponseEntity<LocationEntity>> getLocation(@Path("id") String fieldId);

    /**
     * 考生的飞行记录
     */
    @GET("/api/examinees/{id}/fly-records")
    Observable<BaseResponseEntity<DataWrapperEntity<RecordEntity>>> getFlyRecords(@Path("id") String examineeId);

    /**
     * 一次飞行的轨迹点
     */
    @GET("/api/flight-tracks/{id}")
    Observable<BaseResponseEntity<UavStateWrapperEntity>> getFlightTracks(@Path("id") String trackId);
}
