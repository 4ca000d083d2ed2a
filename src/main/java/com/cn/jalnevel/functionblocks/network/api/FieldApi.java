package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.exam.LocationEntity;
import com.cn.jalnevel.entity.parameter.FieldInfoParameter;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

public interface FieldApi {

    @f.c.o(a = "/api/field")
    io.a.f_2<BaseResponseEntity<LocationEntity>> createField(@f.c.a_2 FieldInfoParameter fieldPrams);

    @f.c.p(a = "/api/field/{id}")
    io.a.f_2<BaseResponseEntity<LocationEntity>> updateField(@f.c.s(a = "id") String id, @f.c.a_2 FieldInfoParameter infoParameter);

    @f.c.e_2
    @f.c.p(a = "/api/field/{id}")
    io.a.f_2<BaseResponseEntity<LocationEntity>> updateFieldPoints(@f.c.s(a = "id") String id, @f.c.c_2(a = "points") String points);
}
