/*
 * Retrofit declaration that lists the online documents of one course, with the course id in the
 * path.
 */
package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.OnlineDocEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CourseDocumentApi {

    @GET("/api/courses/{id}/documents")
    Observable<BaseResponseEntity<DataWrapperEntity<OnlineDocEntity>>> getCourseDocuments(@Path("id") String id);
}
