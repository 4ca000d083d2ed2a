package com.cn.jalnevel.functionblocks.network;

/**
 * The same unwrapping as {@link ResponseDataFunction}: the data of a successful response, or an
 * ApiException.
 */
public class HttpResultFunction<T> extends ResponseDataFunction<T> {
}
