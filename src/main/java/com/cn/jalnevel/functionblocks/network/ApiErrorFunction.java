package com.cn.jalnevel.functionblocks.network;

/**
 * <pre>
 * description 统一处理网络异常
 * </pre>
 */
public class ApiErrorFunction<T> implements io.a.d.e_2<Throwable, io.a.f_2<T>> {
    @Override
    public io.a.f_2<T> a(Throwable throwable) throws Exception {
        return io.a.f_2.b(ApiErrorHandler.toApiException(throwable));
    }
}
