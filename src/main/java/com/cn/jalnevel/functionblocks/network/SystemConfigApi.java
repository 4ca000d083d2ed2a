package com.cn.jalnevel.functionblocks.network;

import com.cn.jalnevel.entity.CommonDataEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

public interface SystemConfigApi {
    @f.c.f_2(a = "/api/system-configs/app")
    io.a.f_2<BaseResponseEntity<CommonDataEntity>> getAppConfig();
}
