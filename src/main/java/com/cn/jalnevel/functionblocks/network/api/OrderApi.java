package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.entity.service.OrderEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 售后工单
 */
public interface OrderApi {

    /**
     * 我的工单
     */
    @GET("/api/users/{id}/service-orders")
    Observable<BaseResponseEntity<DataWrapperEntity<OrderEntity>>> getMyOrders(@Path("id") String userId);
}
