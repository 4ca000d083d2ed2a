/*
 * Declares the training survey endpoints: a per-user popup check, a survey fetch with no user, and
 * submission of a survey record. Each reply arrives as an RxJava Observable of BaseResponseEntity.
 */
package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.SurveyEntity;
import com.cn.jalnevel.entity.parameter.TrainingSurveyRecordParameter;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 培训问卷
 */
public interface SurveyService {

    /**
     * 是否需要给该用户弹出问卷
     */
    @GET("/api/surveys/popup")
    Observable<BaseResponseEntity<SurveyEntity>> popSurvey(@Query("userId") String userId);

    /**
     * Returns the same SurveyEntity type as popSurvey but sends no userId.
     */
    @GET("/api/surveys")
    Observable<BaseResponseEntity<SurveyEntity>> getSurveys();

    /**
     * Retrofit's converter turns the parameter object into the request body, and the reply is
     * typed only as DataEntity.
     */
    @POST("/api/survey-records")
    Observable<BaseResponseEntity<DataEntity>> submitTrainingSurveyRecord(@Body TrainingSurveyRecordParameter record);
}
