/*
 * Logs each request and its response to the debug log when logEnabled is set, masking any
 * access_token value in URLs through loggableUrl. The response body is read fully into memory to
 * be logged, then replaced by a CachedResponseBody over the same bytes so later readers still
 * receive the content. When logging is off, the request and response pass through untouched.
 */
package com.cn.jalnevel.functionblocks.network.interceptor;

import android.text.TextUtils;

import com.cn.jalnevel.utils.LogUtils;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class LoggingInterceptor implements Interceptor {

    /**
     * Defaults to true when the no-argument constructor is used.
     */
    boolean logEnabled = true;

    public LoggingInterceptor() {
    }

    public LoggingInterceptor(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (logEnabled) {
            LogUtils.debug("RetrofitNetwork", "---> REQUEST " + request.method() + ' ' + loggableUrl(request.url()));

            logHeaders(request.headers());

            // The request body is logged only when its content type declares a charset:
            // "application/json; charset=utf-8" is printed, but plain "application/json" logs the
            // charset==null line instead.
            RequestBody requestBody = request.newBuilder().build().body();
            if (requestBody == null) {
                LogUtils.debug("RetrofitNetwork", "Body - no body");

            } else {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    Charset charset = contentType.charset();
                    if (charset != null) {
                        LogUtils.debug("RetrofitNetwork", "Body - " + buffer.readString(charset));
                    } else {
                        LogUtils.debug("RetrofitNetwork", "Body - requestBody.contentType().charset()==null");
                    }
                } else {
                    LogUtils.debug("RetrofitNetwork", "Body - requestBody.contentType()==null");
                }
            }
            LogUtils.debug("RetrofitNetwork", "---> END");
        }

        // Both values are System.nanoTime readings; their difference divided by 1e6 gives
        // milliseconds, e.g. 25,000,000 ns logs as 25.0 ms.
        long startNs = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = System.nanoTime();

        if (logEnabled) {
            LogUtils.debug("RetrofitNetwork", "<--- RESPONSE " + response.code() + ' ' + loggableUrl(response.request().url()));
            logHeaders(response.headers());
        }

        // Returning here leaves the body unread, so nothing has to be rebuilt.
        if (!logEnabled) {
            return response;
        }

        ResponseBody responseBody = response.body();

        InputStream responseInputStream = null;

        if (responseBody != null) {
            responseInputStream = responseBody.byteStream();
        }

        // Reading drains the original body stream, which is why the response is rebuilt below with
        // the cached bytes.
        byte[] responseBytes = readBytes(responseInputStream);
        // Decodes with the platform default charset, not the charset in the response content type.
        String bodyStr = new String(responseBytes);
        try {
            // Only bodies that parse as a JSON object are logged; a JSON array or non-JSON text
            // throws JSONException and nothing is logged.
            JSONObject json = new JSONObject(bodyStr);
            if (TextUtils.isEmpty(bodyStr)) {
                LogUtils.debug("RetrofitNetwork", request.method() + ' ' + loggableUrl(request.url()) + "Body - no body");
            } else {
                // toString(2) pretty-prints with two-space indentation.
                LogUtils.debug("RetrofitNetwork", request.method() + ' ' + loggableUrl(request.url()) + "Body -  \n" + json.toString(2));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (responseBody != null) {
            // contentLength is the value from the original body, which OkHttp reports as -1 when
            // the length is unknown.
            LogUtils.debug("RetrofitNetwork", "<--- END (Size: " + responseBody.contentLength() + " bytes - Network time: " + ((tookMs - startNs) / 1e6) + " ms)");
        }
        // Swaps in a body that replays the bytes already read, keeping the original content type
        // and length.
        if (responseInputStream != null) {
            response = response.newBuilder()
                    .body(new CachedResponseBody(responseBody, new ByteArrayInputStream(responseBytes)))
                    .build();
        }
        LogUtils.debug("RetrofitNetwork", "response.code() -----  " + response.code());
        return response;

    }

    /**
     * URLs without access_token are returned as they are; otherwise setQueryParameter replaces
     * every access_token value with "***".
     */
    private static String loggableUrl(HttpUrl url) {
        if (url.queryParameter("access_token") == null) {
            return url.toString();
        }
        return url.newBuilder().setQueryParameter("access_token", "***").build().toString();
    }

    private static void logHeaders(Headers headers) {
        for (String name : headers.names()) {
            for (String value : headers.values(name)) {
                LogUtils.debug("RetrofitNetwork", "Header - [" + name + ": " + value + "]");
            }
        }
    }

    /**
     * 读取二进制流
     */
    public static byte[] readBytes(InputStream inStream) throws IOException {
        // Copies the stream in 1024-byte chunks until read returns -1 at end of stream; a
        // 2500-byte body takes reads of 1024, 1024 and 452.
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer, 0, buffer.length)) > 0) {
            outSteam.write(buffer, 0, len);
        }

        return outSteam.toByteArray();
    }


    /**
     * Response body served from memory. The wrapped original body supplies only the content type
     * and length.
     */
    private static class CachedResponseBody extends ResponseBody {

        private final ResponseBody responseBody;

        private final BufferedSource bufferedSource;

        public CachedResponseBody(ResponseBody responseBody, InputStream inputStream) {
            this.responseBody = responseBody;
            // The source wraps a one-pass stream, so the cached body can be consumed only once.
            bufferedSource = Okio.buffer(Okio.source(inputStream));
        }

        @Override public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override public long contentLength() {
            return responseBody.contentLength();
        }

        @Override public BufferedSource source() {
            return bufferedSource;
        }
    }
}
