/*
 * Retrofit declarations for classes and class categories: listing classes, signing a student up,
 * listing categories or their classes by query map, and coach- or class-scoped scored lists. Paths
 * written without a leading "/" resolve against the base URL's path, while the two with "/"
 * resolve from the host root.
 */
package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.ProfessionEntity;
import com.cn.jalnevel.entity.StudentLetterEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * <pre>
 * 班级相关api
 * </pre>
 */

public interface ClassApi {

    /**
     * 班级列表
     */
    @GET("api/classes")
    Observable<BaseResponseEntity<DataWrapperEntity<ClassEntity>>> getClasses(@Query("cateId") String cateId);

    @FormUrlEncoded
    @POST("api/sign-up/student-class")
    Observable<BaseResponseEntity<ClassEntity>> signUpStudentClass(@Field("id") String id, @Field("cateId") String cateId);

    /**
     * 获取班级下面的班级列表
     */
    @GET("api/class-categories")
    Observable<BaseResponseEntity<DataWrapperEntity<ProfessionEntity>>> getClassCategories(@QueryMap Map<String, String> parms);

    /**
     * coachId fills the path; the result is the same ClassEntity list type that getClasses
     * returns.
     */
    @GET("api/coaches/{id}/classes")
    Observable<BaseResponseEntity<DataWrapperEntity<ClassEntity>>> getCoachClasses(@Path("id") String coachId);

    /**
     * Same endpoint as getClassCategories, but the items are read as ClassEntity; each map entry
     * becomes one query parameter.
     */
    @GET("api/class-categories")
    Observable<BaseResponseEntity<DataWrapperEntity<ClassEntity>>> getClassCategoryClasses(@QueryMap Map<String, String> parms);

    /**
     * Despite its name, coachId fills the class id in the path.
     */
    @GET("/api/classes/{id}/indoor-scored-practices")
    Observable<BaseResponseEntity<DataWrapperEntity<StudentLetterEntity>>> getIndoorScoredPractices(@Path("id") String coachId);

    /**
     * Returns the same StudentLetterEntity list as the class-scoped call, keyed by coach.
     */
    @GET("/api/coaches/{id}/scored-students")
    Observable<BaseResponseEntity<DataWrapperEntity<StudentLetterEntity>>> getCoachScoredStudents(@Path("id") String coachId);

}
