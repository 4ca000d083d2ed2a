/*
 * Retrofit declarations for scoring and question results: submitting a coach's score, question
 * data for a user by course, paged practice scores, wrong-answer questions and courses, and answer
 * records grouped by course.
 */
package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.PracticeScoreEntity;
import com.cn.jalnevel.entity.QuestionEntity;
import com.cn.jalnevel.entity.parameter.CoachScoreParameter;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PracticeScoreApi {

    /**
     * The score object is sent as a JSON body; the reply carries only a DataEntity, so
     * EmptyFallbackDataFunction can unwrap it when data is absent.
     */
    @POST("/api/practice-coach-scores/v1")
    Observable<BaseResponseEntity<DataEntity>> submitCoachScore(@Body CoachScoreParameter scoreParameter);

    /**
     * Despite its name, questionId fills the course id in the path.
     */
    @GET("/api/courses/{id}/question/user-data")
    Observable<BaseResponseEntity<DataWrapperEntity<QuestionEntity>>> getQuestionUserData(@Path("id") String questionId);

    /**
     * isOutdoor is an int flag sent as given, alongside page and size for paging.
     */
    @GET("/api/practice-coach-scores")
    Observable<BaseResponseEntity<DataWrapperEntity<PracticeScoreEntity>>> getPracticeScores(@Query("studentId") String studentId,
                                                                                      @Query("isOutdoor") int isOutdoor,
                                                                                      @Query("page") int page, @Query("size") int size);

    /**
     * 获取学员错题
     *
     * @param cateId 题库类型
     */
    @GET("/api/question/error_courses/error_questions")
    Observable<BaseResponseEntity<DataWrapperEntity<QuestionEntity>>> getErrorQuestions(@Query("courseId") String cateId,
                                                                                 @Query("userId") String userId);

    /**
     * 学员错题目录
     *
     * @param userId 学生id
     */
    @GET("/api/question/error_courses")
    Observable<BaseResponseEntity<DataWrapperEntity<ClassEntity>>> getErrorCourses(@Query("userId") String userId);


    /**
     * Returns the same ClassEntity list type as getErrorCourses, keyed by user.
     */
    @GET("/api/question/record_group_by_course")
    Observable<BaseResponseEntity<DataWrapperEntity<ClassEntity>>> getRecordGroupByCourse(@Query("userId") String userId);


}
