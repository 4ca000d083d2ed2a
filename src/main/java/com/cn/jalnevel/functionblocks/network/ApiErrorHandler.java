/*
 * Maps any Throwable from a network call to an ApiException whose message can be shown to the
 * user. Retrofit HTTP errors are sorted by status code. For 401 the error body is parsed as a
 * BaseResponseEntity and its own status and message are used, 403 and the server-side failures get
 * fixed texts, and every other code gets a generic network-error text. Non-HTTP errors are sorted
 * by type and get numeric codes: 1001 for JSON or parse failures, 1002 for refused connections and
 * 1000 for anything else.
 */
package com.cn.jalnevel.functionblocks.network;

import android.net.ParseException;
import android.text.TextUtils;

import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.functionblocks.network.interceptor.LoggingInterceptor;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import okhttp3.ResponseBody;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * description 统一处理code错误
 * </pre>
 */
public class ApiErrorHandler {
    /**
     * The int-code constructors used below pass through ApiException.resolveMessage, so a 401 body
     * with status 406 triggers its login-expired handling.
     */
    public static ApiException toApiException(Throwable e) {
        if (e instanceof retrofit2.HttpException) {
            retrofit2.HttpException httpException = (retrofit2.HttpException) e;
            switch (httpException.code()) {
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    // The error body can be null, and then is stays null and goes to readBytes as
                    // null.
                    ResponseBody valueBody = httpException.response().errorBody();
                    InputStream is = null;
                    if (valueBody != null) {
                        is = valueBody.byteStream();
                    }
                    try {
                        // Reads the whole body stream into bytes; the JSONObject built next throws
                        // on malformed or empty text, which lands in the catch below.
                        byte[] bytes = LoggingInterceptor.readBytes(is);
                        String result = new String(bytes);
                        JSONObject jsonObject = new JSONObject(result);
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            // The JSON is re-serialised with an indent of 2 and parsed by Gson
                            // into the shared response envelope, so the server's status and
                            // message become the exception's code and text.
                            BaseResponseEntity errorMsg = gson.fromJson(jsonObject.toString(2), BaseResponseEntity.class);
                            return new ApiException(errorMsg.getStatus(), errorMsg.getMessage());
                        }
                        break;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;
                case HttpURLConnection.HTTP_FORBIDDEN:
                    return new ApiException("无权限被拒");
                case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                case HttpURLConnection.HTTP_BAD_GATEWAY:
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                case HttpURLConnection.HTTP_NOT_FOUND:
                case HttpURLConnection.HTTP_UNAVAILABLE:
                // 504 is the HTTP gateway-timeout code, grouped with 408, 502, 500, 404 and 503
                // under one service-unavailable message.
                case 504: {
                    return new ApiException("微服务不可用");
                }
                default:
                    return new ApiException("网络错误");
            }
        } else if (e instanceof ApiException) {
            // An ApiException, for example one thrown by ResponseDataFunction, is returned
            // unchanged so its message is not wrapped again.
            return (ApiException) e;
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            return new ApiException(1001, "解析错误");
        } else if (e instanceof ConnectException) {
            return new ApiException(1002, "连接失败");
        } else {
            // Keeps the original exception's message text as is under code 1000.
            return new ApiException(1000, e.getMessage());
        }
        // Reached only when the 401 branch breaks without returning.
        return new ApiException("网络错误");
    }
}
