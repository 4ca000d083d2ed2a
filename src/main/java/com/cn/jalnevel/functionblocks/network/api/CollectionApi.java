/*
 * Retrofit declarations for a user's collections: reading collected courses, questions or videos,
 * adding one and removing one. An int type parameter selects the kind of collection on the server,
 * and the same endpoint is read with different item types, so the type passed must match the
 * entity the caller expects.
 */
package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.CourseEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.QuestionEntity;
import com.cn.jalnevel.entity.VideoEntity;
import com.cn.jalnevel.entity.parameter.CollectionParameter;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CollectionApi {

    @GET("/api/collections/courses")
    Observable<BaseResponseEntity<DataWrapperEntity<CourseEntity>>> getCollectionCourses(@Query("type") int type);

    /**
     * courseId narrows the collected questions to one course.
     */
    @GET("/api/collections")
    Observable<BaseResponseEntity<DataWrapperEntity<QuestionEntity>>> getCollectionQuestions(@Query("type") int type,
                                                                                      @Query("courseId") String courseId);

    /**
     * Same endpoint as getCollectionQuestions, read as VideoEntity items.
     */
    @GET("/api/collections")
    Observable<BaseResponseEntity<DataWrapperEntity<VideoEntity>>> getCollectionVideos(@Query("type") int type);

    /**
     * A Void payload can only be null, so success is judged from the envelope's status, not from
     * its data.
     */
    @POST("/api/collections")
    Observable<BaseResponseEntity<Void>> addCollection(@Body CollectionParameter params);

    /**
     * DELETE with query parameters only: the item id plus the same type code used when listing.
     */
    @DELETE("/api/collections")
    Observable<BaseResponseEntity<Void>> removeCollection(@Query("id") String id, @Query("type") int type);
}
