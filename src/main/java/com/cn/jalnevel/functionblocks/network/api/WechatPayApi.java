/*
 * Retrofit declaration that requests a WeChat prepay order and returns the
 * WxPayHelper.WxPayRequest from the response envelope.
 */
package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.utils.pay.WxPayHelper;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WechatPayApi {

    /**
     * All five values, including the amount, go out as string query parameters on a GET, so the
     * caller formats the price text.
     */
    @GET("/api/wechat_prepay")
    Observable<BaseResponseEntity<WxPayHelper.WxPayRequest>> requestWechatPrepay(
            @Query("detail") String goodsTitle, @Query("desc") String goodsDesc,
            @Query("goodSn") String goodsId, @Query("orderSn") String orderId,
            @Query("amount") String totalPrice);
}
