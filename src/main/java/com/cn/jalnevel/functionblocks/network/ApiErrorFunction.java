/*
 * Turns any upstream error into an error Observable carrying the ApiException built by
 * ApiErrorHandler.toApiException, so subscribers only ever receive that one exception type.
 */
package com.cn.jalnevel.functionblocks.network;

/**
 * <pre>
 * description 统一处理网络异常
 * </pre>
 */
public class ApiErrorFunction<T> implements io.reactivex.functions.Function<Throwable, io.reactivex.Observable<T>> {
    @Override
    public io.reactivex.Observable<T> apply(Throwable throwable) throws Exception {
        return io.reactivex.Observable.error(ApiErrorHandler.toApiException(throwable));
    }
}
