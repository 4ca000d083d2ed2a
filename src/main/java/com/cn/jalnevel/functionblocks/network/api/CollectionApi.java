package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.CourseEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.QuestionEntity;
import com.cn.jalnevel.entity.VideoEntity;
import com.cn.jalnevel.entity.parameter.CollectionParameter;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

public interface CollectionApi {

    @f.c.f_2(a = "/api/collections/courses")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<CourseEntity>>> getCollectionCourses(@f.c.t(a = "type") int type);

    @f.c.f_2(a = "/api/collections")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<QuestionEntity>>> getCollectionQuestions(@f.c.t(a = "type") int type,
                                                                                      @f.c.t(a = "courseId") String courseId);

    @f.c.f_2(a = "/api/collections")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<VideoEntity>>> getCollectionVideos(@f.c.t(a = "type") int type);

    @f.c.o(a = "/api/collections")
    io.a.f_2<BaseResponseEntity<Void>> addCollection(@f.c.a_2 CollectionParameter params);

    @f.c.b_2(a = "/api/collections")
    io.a.f_2<BaseResponseEntity<Void>> removeCollection(@f.c.t(a = "id") String id, @f.c.t(a = "type") int type);
}
