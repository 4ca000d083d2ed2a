package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.parameter.QuestionRecordParameter;
import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 模拟考试记录
 */
public interface MockTestRecordService {

    /**
     * 提交一次考试记录, 返回更新后的用户
     */
    @POST("/api/question/records")
    Observable<BaseResponseEntity<UserInfoEntity>> submitMockTestRecord(@Body QuestionRecordParameter record);
}
