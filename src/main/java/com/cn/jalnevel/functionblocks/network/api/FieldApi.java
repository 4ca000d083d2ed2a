/*
 * Retrofit declarations that create or update a field record and get back its LocationEntity. Both
 * updates target the same PUT path, one with a full JSON body and one with a single form field.
 */
package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.exam.LocationEntity;
import com.cn.jalnevel.entity.parameter.FieldInfoParameter;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface FieldApi {

    /**
     * The parameter object is serialised by the Gson converter into a JSON body.
     */
    @POST("/api/field")
    Observable<BaseResponseEntity<LocationEntity>> createField(@Body FieldInfoParameter fieldPrams);

    @PUT("/api/field/{id}")
    Observable<BaseResponseEntity<LocationEntity>> updateField(@Path("id") String id, @Body FieldInfoParameter infoParameter);

    /**
     * FormUrlEncoded sends only the points string as a form field, leaving other field data to the
     * JSON update.
     */
    @FormUrlEncoded
    @PUT("/api/field/{id}")
    Observable<BaseResponseEntity<LocationEntity>> updateFieldPoints(@Path("id") String id, @Field("points") String points);
}
