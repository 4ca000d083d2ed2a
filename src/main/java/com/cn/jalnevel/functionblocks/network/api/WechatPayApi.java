package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.utils.pay.WxPayHelper;

public interface WechatPayApi {

    @f.c.f_2(a = "/api/wechat_prepay")
    io.a.f_2<BaseResponseEntity<WxPayHelper.WxPayRequest>> requestWechatPrepay(
            @f.c.t(a = "detail") String goodsTitle, @f.c.t(a = "desc") String goodsDesc,
            @f.c.t(a = "goodSn") String goodsId, @f.c.t(a = "orderSn") String orderId,
            @f.c.t(a = "amount") String totalPrice);
}
