package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.StudentLetterEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 班级学员相关api
 */
public interface ClassStudentService {

    /**
     * 专业下学员的理论学习阶段
     */
    @GET("/api/class-categories/{id}/theory-stage-students")
    Observable<BaseResponseEntity<DataWrapperEntity<UserInfoEntity>>> getTheoryStageStudents(@Path("id") String professionId);

    /**
     * 专业下学员的实操练习阶段
     */
    @GET("/api/class-categories/{id}/practice-stage-students")
    Observable<BaseResponseEntity<DataWrapperEntity<UserInfoEntity>>> getPracticeStageStudents(@Path("id") String professionId);

    /**
     * 班级学员(带首字母)
     */
    @GET("/api/classes/{id}/students")
    Observable<BaseResponseEntity<DataWrapperEntity<StudentLetterEntity>>> getClassStudentLetters(@Path("id") String classId);
}
