package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.BannerEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.SplashEntity;
import com.cn.jalnevel.entity.feed.NewsEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.entity.user.UserBaseEntity;

public interface HomeApi {

    @f.c.f_2(a = "/api/web/top/findHot")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<NewsEntity>>> getHotNews();

    @f.c.f_2(a = "/api/web/top/findBanner")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<BannerEntity>>> getBanners(@f.c.t(a = "type") int type);

    @f.c.f_2(a = "/api/coaches")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<UserBaseEntity>>> getCoaches();

    @f.c.f_2(a = "/api/app/top/findNewestSplash")
    io.a.f_2<BaseResponseEntity<SplashEntity>> getNewestSplash();

}
