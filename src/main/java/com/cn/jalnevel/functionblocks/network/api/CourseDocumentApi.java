package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.OnlineDocEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

public interface CourseDocumentApi {

    @f.c.f_2(a = "/api/courses/{id}/documents")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<OnlineDocEntity>>> getCourseDocuments(@f.c.s(a = "id") String id);
}
