package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.PromotionShareEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 推广分享码
 */
public interface ShareCodeService {

    /**
     * 当前用户的分享码
     */
    @GET("/api/share-codes/mine")
    Observable<BaseResponseEntity<PromotionShareEntity>> getsharecode();

    /**
     * 新用户激活邀请人的分享码
     */
    @FormUrlEncoded
    @POST("/api/share-codes/activate")
    Observable<BaseResponseEntity<DataEntity>> activateShareCode(@Field("key") String key);
}
