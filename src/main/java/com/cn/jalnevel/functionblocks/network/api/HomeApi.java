/*
 * Retrofit declarations for home-screen content: hot news, banners by type, the coach list and the
 * newest splash item, each wrapped in the shared response envelope.
 */
package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.BannerEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.SplashEntity;
import com.cn.jalnevel.entity.feed.NewsEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.entity.user.UserBaseEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeApi {

    @GET("/api/web/top/findHot")
    Observable<BaseResponseEntity<DataWrapperEntity<NewsEntity>>> getHotNews();

    /**
     * The int type is passed straight through as a query parameter to choose which banner set is
     * returned.
     */
    @GET("/api/web/top/findBanner")
    Observable<BaseResponseEntity<DataWrapperEntity<BannerEntity>>> getBanners(@Query("type") int type);

    @GET("/api/coaches")
    Observable<BaseResponseEntity<DataWrapperEntity<UserBaseEntity>>> getCoaches();

    /**
     * Returns a single SplashEntity, not a DataWrapperEntity list.
     */
    @GET("/api/app/top/findNewestSplash")
    Observable<BaseResponseEntity<SplashEntity>> getNewestSplash();

}
