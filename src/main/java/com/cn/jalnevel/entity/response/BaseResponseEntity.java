/*
 * Wraps a response's numeric code, typed data payload and message, and treats a code of 0 or 200
 * as success.
 */
package com.cn.jalnevel.entity.response;

public class BaseResponseEntity<T> {
    private int code;
    private T data;
    private String msg;

    public boolean isSuccess() {
        return code == 0 || code == 200;
    }

    public int getStatus() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
