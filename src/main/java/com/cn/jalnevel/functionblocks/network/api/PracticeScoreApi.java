package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.PracticeScoreEntity;
import com.cn.jalnevel.entity.QuestionEntity;
import com.cn.jalnevel.entity.parameter.CoachScoreParameter;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

public interface PracticeScoreApi {

    @f.c.o(a = "/api/practice-coach-scores/v1")
    io.a.f_2<BaseResponseEntity<DataEntity>> submitCoachScore(@f.c.a_2 CoachScoreParameter scoreParameter);

    @f.c.f_2(a = "/api/courses/{id}/question/user-data")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<QuestionEntity>>> getQuestionUserData(@f.c.s(a = "id") String questionId);

    @f.c.f_2(a = "/api/practice-coach-scores")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<PracticeScoreEntity>>> getPracticeScores(@f.c.t(a = "studentId") String studentId,
                                                                                      @f.c.t(a = "isOutdoor") int isOutdoor,
                                                                                      @f.c.t(a = "page") int page, @f.c.t(a = "size") int size);

    /**
     * 获取学员错题
     *
     * @param cateId 题库类型
     */
    @f.c.f_2(a = "/api/question/error_courses/error_questions")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<QuestionEntity>>> getErrorQuestions(@f.c.t(a = "courseId") String cateId,
                                                                                 @f.c.t(a = "userId") String userId);

    /**
     * 学员错题目录
     *
     * @param userId 学生id
     */
    @f.c.f_2(a = "/api/question/error_courses")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<ClassEntity>>> getErrorCourses(@f.c.t(a = "userId") String userId);


    @f.c.f_2(a = "/api/question/record_group_by_course")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<ClassEntity>>> getRecordGroupByCourse(@f.c.t(a = "userId") String userId);


}
