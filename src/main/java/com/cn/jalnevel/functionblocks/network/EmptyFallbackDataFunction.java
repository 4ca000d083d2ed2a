/*
 * Unwraps a BaseResponseEntity like ResponseDataFunction does, but substitutes an empty DataEntity
 * when a successful response carries no data.
 */
package com.cn.jalnevel.functionblocks.network;

import android.os.Parcel;

import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

/**
 * 用于 对响应数据做预处理\n
 * 1判断是否成功.成功获取内部data数据.
 */

public class EmptyFallbackDataFunction<T extends DataEntity> implements io.reactivex.functions.Function<BaseResponseEntity<T>, T> {
    @Override
    public T apply(BaseResponseEntity<T> response) throws Exception {
        if (!response.isSuccess()) {
            //抛出非成功异常
            throw new ApiException(response.getStatus(), response.getMessage());
        }
        // A fresh empty Parcel feeds DataEntity.CREATOR, so the map step gets an object instead of
        // a null, which RxJava 2 rejects; the cast to T is unchecked.
        return (T) (response.getData() == null ? DataEntity.CREATOR.createFromParcel(Parcel.obtain()) : response.getData());
    }
}
